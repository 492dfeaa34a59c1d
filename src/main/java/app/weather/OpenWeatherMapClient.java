/*
 * Builds OpenWeatherMap request URLs, runs each request on a new background thread and routes the
 * answer to the callback. The public request methods join the base URL, the endpoint and the
 * query. request() starts the HTTP call, and deliver() picks the finished or failed callback by
 * the forecast flag and the status. Successful answers go through parseCurrentWeather or
 * parseForecast, and both build their WeatherData through item().
 */
package app.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.model.HttpRequest;
import app.prefs.PrefsHelper;
import app.slideshow.data.SlideshowApp;
import app.slideshow.data.WeatherData;
import app.task.RequestRunnable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenWeatherMap client: current weather by city name or coordinates and the 5-day / 3-hour
 * forecast, in metric units. The API and icon base URLs are settings (prefs
 * OPEN_WEATHER_MAP_BASE_URL, OPEN_WEATHER_MAP_ICON_URL) whose defaults are the real endpoints.
 */
public final class OpenWeatherMapClient {

    public static final String DEFAULT_BASE_URL = "https://api.openweathermap.org/data/2.5/";
    public static final String DEFAULT_ICON_URL = "https://openweathermap.org/img/wn/";
    /**
     * Reported to the failure callbacks when a 200 answer throws JSONException while being parsed.
     */
    public static final int RESULT_PARSE_ERROR = -3;

    public final OpenWeatherMapCallback callback;

    public OpenWeatherMapClient(OpenWeatherMapCallback callback) {
        this.callback = callback;
    }

    public void requestCurrentWeather(String apiKey, String city) {
        // The city is URL-encoded, so "New York" is sent as q=New+York.
        request(baseUrl() + "weather?q=" + encode(city) + query(apiKey), false);
    }

    public void requestCurrentWeather(String apiKey, double latitude, double longitude) {
        // Coordinates are appended as Java prints doubles, giving for example
        // weather?lat=52.5&lon=13.4&units=metric&lang=en&appid=KEY.
        request(baseUrl() + "weather?lat=" + latitude + "&lon=" + longitude + query(apiKey), false);
    }

    public void requestForecast(String apiKey, double latitude, double longitude) {
        // Passing true routes this answer to the forecast callbacks and to the list parser.
        request(baseUrl() + "forecast?lat=" + latitude + "&lon=" + longitude + query(apiKey), true);
    }

    private void request(String url, final boolean forecast) {
        // Read once when the request starts, so the icon base used for parsing stays fixed for
        // this request.
        final String iconUrl = setting("OPEN_WEATHER_MAP_ICON_URL", DEFAULT_ICON_URL);
        HttpRequest request = new HttpRequest(url, new HttpRequest.Listener() {
            @Override
            public void onHttpResult(int resultCode, String response) {
                // A null answer becomes an empty string. On a 200 status that empty text fails to
                // parse and is reported as RESULT_PARSE_ERROR.
                deliver(forecast, resultCode, response == null ? "" : response, iconUrl);
            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        // The main-looper handler is handed to RequestRunnable for bringing the result back to the
        // main thread. Every call starts its own thread.
        new Thread(new RequestRunnable(request, new AtomicInteger(), handler, 4)).start();
    }

    private void deliver(boolean forecast, int resultCode, String response, String iconUrl) {
        // Any status other than 200, including the negative codes, is a failure that carries the
        // raw answer text.
        if (resultCode != 200) {
            if (forecast) {
                callback.onOpenWeatherMapFailedForForecast(resultCode, response);
            } else {
                callback.onOpenWeatherMapFailedForCurrentWeather(resultCode, response);
            }
            return;
        }
        try {
            if (forecast) {
                ArrayList<WeatherData> list = parseForecast(response, iconUrl);
                callback.onOpenWeatherMapFinishedForForecast(list);
            } else {
                WeatherData weatherData = parseCurrentWeather(response, iconUrl);
                callback.onOpenWeatherMapFinishedForCurrentWeather(weatherData);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught, and the raw answer is passed along with
            // RESULT_PARSE_ERROR.
            if (forecast) {
                callback.onOpenWeatherMapFailedForForecast(RESULT_PARSE_ERROR, response);
            } else {
                callback.onOpenWeatherMapFailedForCurrentWeather(RESULT_PARSE_ERROR, response);
            }
        }
    }

    /** The answer of /weather. */
    public static WeatherData parseCurrentWeather(String json, String iconUrl) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject coord = root.getJSONObject("coord");
        // coord is required and throws when absent, while sys is optional. A missing sys gives
        // country "", and a missing timezone or name gives 0 or "".
        JSONObject sys = root.optJSONObject("sys");
        return item(root, sys != null ? sys.optString("country") : "", root.optInt("timezone"), root.optString("name"),
                coord.getDouble("lat"), coord.getDouble("lon"), iconUrl);
    }

    /** The answer of /forecast: one entry per 3 hours. */
    public static ArrayList<WeatherData> parseForecast(String json, String iconUrl) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject city = root.getJSONObject("city");
        JSONObject coord = city.getJSONObject("coord");
        JSONArray entries = root.getJSONArray("list");
        ArrayList<WeatherData> list = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            // Every entry gets the city's country, timezone, name and coordinates. An empty list
            // key yields an empty result.
            list.add(item(entries.getJSONObject(i), city.optString("country"), city.optInt("timezone"), city.optString("name"),
                    coord.getDouble("lat"), coord.getDouble("lon"), iconUrl));
        }
        return list;
    }

    private static WeatherData item(JSONObject entry, String country, int timezone, String cityName, double latitude,
                                    double longitude, String iconUrl) throws JSONException {
        // main, the first weather element, dt, temp and icon are required. humidity falls back to
        // 0, description to "", pop to 0.0, and temp_min and temp_max to temp. temp is read even
        // when those two are present.
        JSONObject main = entry.getJSONObject("main");
        JSONObject weather = entry.getJSONArray("weather").getJSONObject(0);
        return new WeatherData(country, timezone, cityName, latitude, longitude, entry.getInt("dt"),
                main.getDouble("temp"), main.optInt("humidity"), weather.optString("description"),
                iconUrl + weather.getString("icon") + "@2x.png", main.optDouble("temp_min", main.getDouble("temp")),
                main.optDouble("temp_max", main.getDouble("temp")), entry.optDouble("pop", 0.0));
    }

    private static String query(String apiKey) {
        // Units are metric, and the language is the default locale's code at call time; the key is
        // URL-encoded.
        return "&units=metric&lang=" + Locale.getDefault().getLanguage() + "&appid=" + encode(apiKey);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed in Java, so this wrap of the checked exception is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String baseUrl() {
        // The endpoint is appended directly, so a configured base URL needs its trailing slash.
        return setting("OPEN_WEATHER_MAP_BASE_URL", DEFAULT_BASE_URL);
    }

    private static String setting(String key, String defaultValue) {
        Context context = SlideshowApp.instance;
        // With no app instance, the defaults are returned without reading preferences.
        return context == null ? defaultValue : PrefsHelper.getStringPref(context, key, defaultValue);
    }
}
