package app.cloud.api

import compat.Logger

/** Reports a handled failure of the iCloud client to Crashlytics. */
fun logError(e: Throwable) {
    // Only records the failure; the caller still decides what to do next.
    Logger.recordException(e)
}

/** Attaches a key and value to the next Crashlytics report. */
fun logValue(key: String, value: String) {
    Logger.setCustomKey(key, value)
}
