package forecast;

/**
 * Settings of the weather forecast overlay: size ("SMALL", "MEDIUM", "LARGE"), corner, background
 * ("GRAY", "WHITE") and units of the temperatures.
 */
public final class OverlayWidgetWeatherForecast {
    public final String size;
    public final String position;
    public final String background;
    public final String units;

    /**
     * All four strings are kept as given; nothing checks them against the listed values.
     */
    public OverlayWidgetWeatherForecast(String size, String position, String background, String units) {
        this.size = size;
        this.position = position;
        this.background = background;
        this.units = units;
    }
}
