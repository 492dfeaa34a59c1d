package app.animation;

/**
 * Three values handed to a binding together: for the slideshow the in, out and display
 * animations; for the forecast widget its size, unit and background.
 */
public final class AnimationHolder {
    /**
     * The fields are untyped. Each binding casts them back in the order it put them in.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public AnimationHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
