package app.slideshow;

/**
 * Outcome of a load. Handlers switch on the ordinal: ERROR is 0, DONE is 1.
 */
public enum Status {
    /**
     * Handlers rely on these ordinals, so reordering changes what every case means.
     */
    ERROR,
    DONE
}
