package app.slideshow;

import app.weather.OpenWeatherMapClient;

import java.util.TimerTask;

/**
 * The periodic weather refresh of the slideshow: the forecast when its widget is on (its first entry
 * also serves as the current weather), else the current weather, at the stored location.
 */
public final class WeatherUpdateTask extends TimerTask {
    public final BaseSlideshowViewModel viewModel;

    public WeatherUpdateTask(BaseSlideshowViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // Settings are read on every run, so a changed location or widget choice applies from the
        // next refresh.
        SlideshowSettings settings = viewModel.getSettings();
        OpenWeatherMapClient client = new OpenWeatherMapClient(viewModel);
        // The forecast wins when both are enabled. With neither enabled the run does nothing.
        if (settings.isForecastEnabled) {
            client.requestForecast(viewModel.apiKey, settings.latitude, settings.longitude);
        } else if (settings.isCurrentWeatherEnabled) {
            client.requestCurrentWeather(viewModel.apiKey, settings.latitude, settings.longitude);
        }
    }
}
