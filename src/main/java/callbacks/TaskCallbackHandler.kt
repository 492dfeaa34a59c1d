package callbacks

import app.slideshow.data.Album
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity

/**
 * Result of a [tasks.TaskRunner] request on the main thread: an album that is no longer selected
 * sends the user back to the settings.
 */
class TaskCallbackHandler(private val activity: SlideshowActivity) {
    fun onResult(album: Album?) {
        // A finishing activity is not sent back, so settings never open over a closing slideshow.
        if (album == null && !activity.isFinishing) {
            activity.returnToSettings(activity.getString(R.string.err_return_to_settings))
        }
    }
}
