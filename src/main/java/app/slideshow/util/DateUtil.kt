package app.slideshow.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Dates of the iCloud photo records, "yyyy-MM-dd HH:mm:ss" in UTC. */
object DateUtil {

    // A new instance per use: SimpleDateFormat is not thread-safe and the parsers run in parallel.
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            // Without UTC the device's default zone would shift every parsed time by its offset.
            timeZone = TimeZone.getTimeZone("UTC")
        }
}
