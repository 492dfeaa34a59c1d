package app.weather;

import app.slideshow.data.WeatherData;

import java.util.ArrayList;

/**
 * Results of OpenWeatherMapClient, delivered on the main thread. A failure carries the HTTP status
 * (or -1 unknown host, -2 I/O error, -256 other error, -3 unreadable answer) and the answer text.
 */
public interface OpenWeatherMapCallback {

    /**
     * Called only after a 200 answer parsed without a JSONException.
     */
    void onOpenWeatherMapFinishedForCurrentWeather(WeatherData weatherData);

    void onOpenWeatherMapFailedForCurrentWeather(int resultCode, String resultData);

    /**
     * One entry per forecast item, in the answer's order.
     */
    void onOpenWeatherMapFinishedForForecast(ArrayList<WeatherData> list);

    void onOpenWeatherMapFailedForForecast(int resultCode, String resultData);
}
