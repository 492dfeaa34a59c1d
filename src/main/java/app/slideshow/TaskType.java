package app.slideshow;

/**
 * What a TaskEvent asks the screen to do. Handlers switch on the ordinal: keep the order.
 */
public enum TaskType {
    FINISH_SERVICE,
    SHOW_ERROR,
    START_RUNNABLE,
    RE_OAUTH,
    /**
     * Add new types after this one, since inserting earlier shifts the later ordinals.
     */
    TWO_FACTOR_AUTH
}
