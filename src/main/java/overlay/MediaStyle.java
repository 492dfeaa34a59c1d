package overlay;

/**
 * How the slideshow's media switcher changes from one picture to the next.
 */
public final class MediaStyle {
    public final String transitionType;
    public final String transitionStyle;
    public final int transitionDuration;

    public MediaStyle(String transitionType, String transitionStyle, int transitionDuration) {
        this.transitionType = transitionType;
        this.transitionStyle = transitionStyle;
        this.transitionDuration = transitionDuration;
    }
}
