package app.slideshow;

/**
 * Style of one simple-text overlay: size in sp, corner position and which picture field it shows
 * (FILENAME, DESCRIPTION or CREATION_TIME).
 */
public final class TextStyle {
    public final float textSize;
    public final String textOrientation;
    public final String font;

    public TextStyle(float textSize, String textOrientation, String font) {
        this.textSize = textSize;
        this.textOrientation = textOrientation;
        this.font = font;
    }
}
