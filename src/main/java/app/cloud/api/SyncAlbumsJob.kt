package app.cloud.api

import app.slideshow.Status
import app.slideshow.StatusEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the session check, the album list, then each album's count and card image; any failed step ends
 * the job with no further event.
 */
class SyncAlbumsJob(
    private val api: CloudApiService,
    private val client: ICloudHelper
) {

    suspend fun run() {
        try {
            val sessionValid = withContext(Dispatchers.IO) {
                SessionCheckStep(api, client).check()
            }
            if (!sessionValid) return

            val albumsLoaded = withContext(Dispatchers.IO) {
                AlbumListFetcher(api, client).fetch()
            }
            if (!albumsLoaded) return

            if (client.albums.isEmpty()) {
                client.events.send(StatusEvent(Status.DONE))
                return
            }

            for (album in client.albums) {
                val albumId = album.iD
                client.loadPhotoCount(api, album)
                // The two built-in albums get only the photo count, while user albums also
                // load their card image.
                if (albumId != "ALL_PHOTOS" && albumId != "FAVORITE_PHOTOS") {
                    client.loadCardImage(api, album)
                }
            }

        } catch (e: Exception) {
            logError(e)
            client.events.send(StatusEvent(Status.ERROR, e.message))
        }
    }
}
