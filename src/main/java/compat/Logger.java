/*
 * Sends exceptions, log lines, custom keys, the user id and the collection switch to Firebase
 * Crashlytics. Each public method fetches the instance again through a lookup that turns a
 * RuntimeException from FirebaseCrashlytics.getInstance into null. When the instance is null,
 * every call becomes a no-op rather than an error.
 */
package compat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports errors and values to Firebase Crashlytics. Does nothing when Crashlytics is not set up.
 */
public final class Logger {

    /**
     * Returns null instead of throwing, so every caller checks the result.
     */
    private static FirebaseCrashlytics crashlytics() {
        try {
            return FirebaseCrashlytics.getInstance();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics crashlytics = crashlytics();
        // A null throwable is dropped, just like a missing instance.
        if (crashlytics != null && throwable != null) {
            crashlytics.recordException(throwable);
        }
    }

    public static void log(String message) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.log(message);
        }
    }

    public static void setCustomKey(String key, String value) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            // A null value is written as the text "null", so the key is still recorded.
            crashlytics.setCustomKey(key, value == null ? "null" : value);
        }
    }

    /**
     * Takes the value before the key, the reverse of setCustomKey.
     */
    public static void setIntKey(int value, String key) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        }
    }

    public static void setUserId(String userId) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.setUserId(userId);
        }
    }

    /**
     * When the lookup fails, the switch is not applied at all.
     */
    public static void setCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.setCrashlyticsCollectionEnabled(enabled);
        }
    }
}
