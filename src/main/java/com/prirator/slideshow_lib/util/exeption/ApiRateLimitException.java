package com.prirator.slideshow_lib.util.exeption;

/**
 * The iCloud service answered that too many requests were made (HTTP 429).
 */
public final class ApiRateLimitException extends RuntimeException {

    /**
     * Carries no cause or server text; the type alone marks the case.
     */
    public ApiRateLimitException() {
        super("API rate limit reached");
    }
}
