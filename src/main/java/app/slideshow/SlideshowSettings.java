package app.slideshow;

import android.graphics.ColorMatrixColorFilter;

import app.animation.AnimationHolder;

/**
 * The slideshow preferences, read once when the slideshow view model is created.
 */
public final class SlideshowSettings {
    public final boolean isPremium;
    /** The weather purchase is held. */
    public final boolean isWeatherEnabled;
    public final String accountName;
    /** How many photos the slideshow may fetch (the purchased count). */
    public final int photoCount;
    /** When the selected albums were last updated, in epoch milliseconds. */
    public final long lastAlbumUpdateTime;
    public final boolean contentBackground;
    /** Milliseconds between slides. */
    public final int slideInterval;
    public final boolean isTimer;
    public final AnimationHolder animation;
    public final String displayOrder;
    public final ColorMatrixColorFilter colorFilter;
    public final String scaleType;
    /** Factor applied to the decoded picture size (content quality). */
    public final float scaleFactor;
    public final String videoVolume;
    /** Degrees by which pictures are rotated. */
    public final int rotation;
    /** MEDIA_TYPE: INCLUDE_VIDEO or PHOTO_ONLY. */
    public final String mediaFilter;
    public final String mediaOrientation;
    public final String weatherUnits;
    public final boolean showClock;
    public final boolean showFilename;
    public final boolean showDescription;
    public final boolean showCreationTime;
    public final boolean showInfoPanel;
    public final boolean showWeatherForecast;
    /** The info panel, which shows the current weather, is on. */
    public final boolean isCurrentWeatherEnabled;
    public final boolean isForecastEnabled;
    /** The current weather can be shown: the panel is on and weather is unlocked. */
    public final boolean isWeatherOn;
    public final boolean isTimeOn;
    public final String forecastBackground;
    public final String fontFamily;
    public final double latitude;
    public final double longitude;
    /** No preference names a cloud album of its own, so this stays empty. */
    public final String cloudAlbumId = "";
    /** ANIMATION_TYPE, ANIMATION_ZOOM_TYPE and the length of one transition in milliseconds. */
    public String transitionType;
    public String transitionStyle;
    public int transitionDuration;

    /**
     * Every value is stored as given, without checks. The transition fields are not set here, so
     * they stay null, null and 0 until assigned. The derived flags below never change afterwards.
     */
    public SlideshowSettings(boolean isPremium, boolean isWeatherEnabled, String accountName, int photoCount,
            long lastAlbumUpdateTime, boolean contentBackground, int slideInterval, boolean isTimer,
            AnimationHolder animation, String displayOrder, ColorMatrixColorFilter colorFilter, String scaleType,
            float scaleFactor, String videoVolume, int rotation, String mediaFilter, String mediaOrientation,
            String weatherUnits, boolean showClock, boolean showFilename, boolean showDescription,
            boolean showCreationTime, boolean showInfoPanel, boolean showWeatherForecast, String forecastBackground,
            String fontFamily, double latitude, double longitude) {
        this.isPremium = isPremium;
        this.isWeatherEnabled = isWeatherEnabled;
        this.accountName = accountName;
        this.photoCount = photoCount;
        this.lastAlbumUpdateTime = lastAlbumUpdateTime;
        this.contentBackground = contentBackground;
        // An int of milliseconds, so the longest interval is 2,147,483,647 ms, about 24.8 days.
        this.slideInterval = slideInterval;
        this.isTimer = isTimer;
        this.animation = animation;
        this.displayOrder = displayOrder;
        this.colorFilter = colorFilter;
        this.scaleType = scaleType;
        this.scaleFactor = scaleFactor;
        this.videoVolume = videoVolume;
        // Not reduced to a range, so a value such as 450 stays 450.
        this.rotation = rotation;
        this.mediaFilter = mediaFilter;
        this.mediaOrientation = mediaOrientation;
        this.weatherUnits = weatherUnits;
        this.showClock = showClock;
        this.showFilename = showFilename;
        this.showDescription = showDescription;
        this.showCreationTime = showCreationTime;
        this.showInfoPanel = showInfoPanel;
        this.showWeatherForecast = showWeatherForecast;
        // These three flags are exact copies of showInfoPanel, showWeatherForecast and showClock.
        this.isCurrentWeatherEnabled = showInfoPanel;
        this.isForecastEnabled = showWeatherForecast;
        // Premium also unlocks the weather. For example, showInfoPanel true, isWeatherEnabled
        // false and isPremium true gives true, while showInfoPanel false always gives false.
        this.isWeatherOn = showInfoPanel && (isWeatherEnabled || isPremium);
        this.isTimeOn = showClock;
        this.forecastBackground = forecastBackground;
        this.fontFamily = fontFamily;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
