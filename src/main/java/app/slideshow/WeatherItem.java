package app.slideshow;

/**
 * One day of the weather forecast: weekday label, lowest and highest temperature (Celsius) and
 * the OpenWeatherMap icon code.
 */
public final class WeatherItem {
    public final String title;
    public final double low;
    public final double high;
    public final String iconCode;

    /**
     * Values are stored unchanged, and low and high are neither compared nor reordered.
     */
    public WeatherItem(String title, double low, double high, String iconCode) {
        this.title = title;
        this.low = low;
        this.high = high;
        this.iconCode = iconCode;
    }
}
