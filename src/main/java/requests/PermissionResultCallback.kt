package requests

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity

/**
 * Answer to the slideshow's runtime permission request; a refusal is logged and the slideshow goes
 * on without it.
 */
class PermissionResultCallback(private val activity: SlideshowActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        // False means refused; there is no retry and no dialog.
        if (!result) {
            // The tag is fixed, whatever activity class is running.
            Log.w("SlideshowActivity", "permission refused in " + activity.localClassName)
        }
    }
}
