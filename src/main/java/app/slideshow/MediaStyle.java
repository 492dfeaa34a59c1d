package app.slideshow;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;

/**
 * Display state of the fullscreen media view: which image switchers show, the scale type
 * ("crop" or "fit") and the colour filters applied to the images.
 */
public final class MediaStyle {
    public final boolean firstVisible;
    public final boolean secondVisible;
    public final String scaleType;
    public final ColorMatrixColorFilter colorMatrixFilter;
    public final LightingColorFilter lightingFilter;

    /**
     * Nothing is checked here: scaleType is stored as given, either filter may be null, and no
     * field can be reassigned after construction.
     */
    public MediaStyle(boolean firstVisible, boolean secondVisible, String scaleType, ColorMatrixColorFilter colorMatrixFilter, LightingColorFilter lightingFilter) {
        this.firstVisible = firstVisible;
        this.secondVisible = secondVisible;
        this.scaleType = scaleType;
        this.colorMatrixFilter = colorMatrixFilter;
        this.lightingFilter = lightingFilter;
    }
}
