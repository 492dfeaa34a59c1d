package requests

import android.content.Context
import app.prefs.PrefsHelper
import app.slideshow.data.Album

/**
 * Looks up the album the slideshow was started for among the selected albums.
 */
class TaskRequest(val albumId: String) {
    /**
     * First match by id, null when none; it reads prefs, so TaskRunner calls it off the main
     * thread.
     */
    fun run(context: Context): Album? =
        PrefsHelper.getSelectedAlbums(context).firstOrNull { it.iD == albumId }
}
