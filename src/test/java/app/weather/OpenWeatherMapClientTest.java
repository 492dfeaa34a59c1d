/*
 * Checks that OpenWeatherMap JSON answers become WeatherData, and that the client's requests reach
 * a local stub service. Two tests pass inline JSON and an icon prefix to the static parsers and
 * check the resulting fields. The third stores the stub's base URL in a preference and sends four
 * requests through one client. It then polls, idling the main looper, until the Result callback
 * has counted four answers. Finally it checks the successful current weather, the forecast and the
 * two failure codes.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.PrefsHelper;
import app.slideshow.data.SlideshowApp;
import app.slideshow.data.WeatherData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.openweathermap.OpenWeatherMapServer;

/** The OpenWeatherMap answers (current weather, forecast) become WeatherData. */
@RunWith(RobolectricTestRunner.class)
public class OpenWeatherMapClientTest {
    private static final String ICONS = "http://127.0.0.1/img/";

    @Test
    public void currentWeatherAnswerIsParsed() throws Exception {
        String json = "{\"coord\":{\"lon\":-0.13,\"lat\":51.51},\"weather\":[{\"id\":500,\"main\":\"Rain\","
                + "\"description\":\"light rain\",\"icon\":\"10d\"}],\"main\":{\"temp\":12.5,\"temp_min\":11.0,"
                + "\"temp_max\":14.0,\"humidity\":81},\"dt\":1700000000,\"sys\":{\"country\":\"GB\"},"
                + "\"timezone\":0,\"name\":\"London\",\"cod\":200}";

        // The description ("light rain") becomes data.weather, not the "main" group name ("Rain").
        WeatherData data = OpenWeatherMapClient.parseCurrentWeather(json, ICONS);

        assertEquals("London", data.cityName);
        assertEquals("GB", data.country);
        assertEquals(51.51, data.latitude, 1e-9);
        assertEquals(12.5, data.temp, 1e-9);
        assertEquals(81, data.humidity);
        assertEquals("light rain", data.weather);
        assertEquals(ICONS + "10d@2x.png", data.iconUrl);
    }

    @Test
    public void forecastAnswerIsParsed() throws Exception {
        String json = "{\"cod\":\"200\",\"list\":[{\"dt\":1700000000,\"main\":{\"temp\":10,\"temp_min\":9,"
                + "\"temp_max\":11,\"humidity\":70},\"weather\":[{\"description\":\"clear sky\",\"icon\":\"01d\"}],"
                + "\"pop\":0.2},{\"dt\":1700010800,\"main\":{\"temp\":8,\"temp_min\":7,\"temp_max\":9,\"humidity\":75},"
                + "\"weather\":[{\"description\":\"few clouds\",\"icon\":\"02n\"}],\"pop\":0}],"
                + "\"city\":{\"name\":\"Tokyo\",\"coord\":{\"lat\":35.68,\"lon\":139.69},\"country\":\"JP\",\"timezone\":32400}}";

        // Each entry of "list" gives one WeatherData. The "city" block's name and timezone are
        // checked on the second entry, so they are copied onto every entry and not just the first.
        ArrayList<WeatherData> list = OpenWeatherMapClient.parseForecast(json, ICONS);

        assertEquals(2, list.size());
        assertEquals("Tokyo", list.get(1).cityName);
        assertEquals(32400, list.get(1).timezone);
        // The JSON holds the integer 9 and the field holds the double 9.0.
        assertEquals(9.0, list.get(0).tempMin, 1e-9);
        // The first entry's "pop" of 0.2 is kept as a fraction.
        assertEquals(0.2, list.get(0).pop, 1e-9);
        assertEquals(ICONS + "02n@2x.png", list.get(1).iconUrl);
    }

    @Test
    public void currentWeatherAndForecastComeFromTheConfiguredService() throws Exception {
        OpenWeatherMapServer server = new OpenWeatherMapServer();
        try {
            // The preference write below needs the application instance, and this assertion fails
            // plainly if it is absent.
            assertNotNull(SlideshowApp.instance);
            // Written before any request, so that all four requests go to the stub.
            PrefsHelper.putStringPref(SlideshowApp.instance, "OPEN_WEATHER_MAP_BASE_URL", server.baseUrl());
            Result result = new Result();
            OpenWeatherMapClient client = new OpenWeatherMapClient(result);
            client.requestCurrentWeather(OpenWeatherMapServer.VALID_KEY, "Tokyo");
            client.requestForecast(OpenWeatherMapServer.VALID_KEY, 35.6895, 139.6917);
            client.requestCurrentWeather("wrong-key", "Tokyo");
            client.requestCurrentWeather(OpenWeatherMapServer.VALID_KEY, "Nowhere");
            // Waits at most 200 × 25 ms, about 5 s, for four callbacks. Each pass idles the main
            // looper so that callbacks posted there get to run.
            for (int i = 0; i < 200 && result.calls < 4; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Tokyo", result.current.cityName);
            assertEquals(40, result.forecast.size());
            // An unknown key and an unknown place reach the failure callback with the service's codes.
            assertEquals(java.util.Arrays.asList(401, 404), result.failedCodes);
        } finally {
            // Runs even when an assertion fails, so the stub is always stopped.
            server.stop();
        }
    }

    /**
     * Records each callback kind. calls counts all four kinds, so the polling loop ends once every
     * request has answered, whether it succeeded or failed.
     */
    private static final class Result implements OpenWeatherMapCallback {
        int calls;
        WeatherData current;
        ArrayList<WeatherData> forecast;
        final ArrayList<Integer> failedCodes = new ArrayList<>();

        @Override
        public void onOpenWeatherMapFinishedForCurrentWeather(WeatherData weatherData) {
            calls++;
            current = weatherData;
        }

        @Override
        public void onOpenWeatherMapFailedForCurrentWeather(int resultCode, String resultData) {
            calls++;
            failedCodes.add(resultCode);
            // The two failing requests may answer in either order, so the list is kept sorted to
            // let the test compare it with [401, 404].
            java.util.Collections.sort(failedCodes);
        }

        @Override
        public void onOpenWeatherMapFinishedForForecast(ArrayList<WeatherData> list) {
            calls++;
            forecast = list;
        }

        @Override
        public void onOpenWeatherMapFailedForForecast(int resultCode, String resultData) {
            // A forecast failure is only counted; it then shows up as a null forecast in the size
            // assertion.
            calls++;
        }
    }
}
