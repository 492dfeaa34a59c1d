package app.slideshow;

/**
 * Style of one simple-text overlay: size in sp, corner position and which picture field it shows
 * (FILENAME, DESCRIPTION or CREATION_TIME).
 */
public final class TextStyle {
    public final float textSize;
    public final String position;
    public final String field;

    /**
     * Values are stored as given, and position and field are not checked against the allowed
     * names.
     */
    public TextStyle(float textSize, String position, String field) {
        this.textSize = textSize;
        this.position = position;
        this.field = field;
    }
}
