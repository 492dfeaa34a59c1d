package com.prirator.slideshow_lib.util.exeption;

/**
 * An error that is only reported to Crashlytics.
 */
public final class CrashlyticsException extends RuntimeException {

    /**
     * Only the message is kept; no cause is attached.
     */
    public CrashlyticsException(String message) {
        super(message);
    }

    // The int is unused; callers pass 0.
    public CrashlyticsException(String message, int mask) {
        this(message);
    }
}
