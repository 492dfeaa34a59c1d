/*
 * Runs a PhotoRecordParser on the IO dispatcher for one page of the album, starting at
 * request.index, and reports the result through client.events.sendPictures. A non-empty list is
 * sent with DONE. An empty list or an exception sends ERROR with null, so an empty page is
 * reported the same way as a failure.
 */
package app.cloud.api

import app.slideshow.Status
import app.slideshow.StatusEvent
import app.model.PhotoIndexItem
import app.slideshow.data.Album
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoListLoader(
    private val client: ICloudHelper,
    private val api: CloudApiService,
    private val album: Album,
    private val request: PhotoIndexItem
) {

    suspend fun load() {
        try {
            val pictureList = withContext(Dispatchers.IO) {
                PhotoRecordParser(client, album, request.index, api).parse()
            }
            if (pictureList.isNotEmpty()) {
                client.events.sendPictures(StatusEvent(Status.DONE), request, pictureList)
            } else {
                client.events.sendPictures(StatusEvent(Status.ERROR), request, null)
            }
        } catch (e: Exception) {
            logError(e)
            client.events.sendPictures(StatusEvent(Status.ERROR), request, null)
        }
    }
}
