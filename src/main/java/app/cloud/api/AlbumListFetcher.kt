/*
 * Builds the client's album list: it resets client.albums, adds two fixed entries for all photos
 * and favorites, then queries the album records and appends one Album per usable user album, with
 * its name decoded from Base64. It returns true on success. Any exception from the request, the
 * JSON decoding or a name decode is logged and gives false. In that case client.albums still holds
 * the two fixed entries plus any user albums added before the failure.
 */
package app.cloud.api

import app.slideshow.data.Album
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_icloud.util.data.CPLAlbum
import kotlinx.serialization.json.Json
import java.util.Base64
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AlbumListFetcher(
    private val api: CloudApiService,
    private val client: ICloudHelper
) {

    suspend fun fetch(): Boolean {
        // A new list is assigned rather than appended to, so calling fetch again does not
        // duplicate the fixed entries or earlier user albums.
        client.albums = mutableListOf()

        client.albums.add(
            Album(
                "ALL_PHOTOS", client.context.getString(R.string.all_photos), -1, "DUMMY", "DUMMY",
                "CPLAssetAndMasterByAssetDateWithoutHiddenOrDeleted",
                "CPLAssetByAssetDateWithoutHiddenOrDeleted"
            )
        )

        client.albums.add(
            Album(
                "FAVORITE_PHOTOS", client.context.getString(R.string.favorite_photos), -1, "DUMMY", "DUMMY",
                "CPLAssetAndMasterInSmartAlbumByAssetDate",
                "CPLAssetInSmartAlbumByAssetDate:Favorite"
            )
        )

        val body = "{\"query\":{\"recordType\":\"CPLAlbumByPositionLive\"}, \"zoneID\":{\"zoneName\":\"PrimarySync\"}}"
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        try {
            val response = api.queryRecordsSuspend(
                client.sessionHeaders,
                client.queryParams,
                body
            )

            val albumList = Json(builderAction = ICloudSerializers.albumListConfig)
                .decodeFromString(CPLAlbum.serializer(), response)

            for (record in albumList.records) {
                val key = record.recordName
                val albumNameEnc = record.fields.albumNameEnc
                // Skips the two root folder records, deleted records, and records without an
                // encoded name, since the name is decoded in the next step. The last constructor
                // argument joins the fixed prefix with the record name, so a record named "ABC"
                // gives "CPLContainerRelationNotDeletedByAssetDate:ABC".
                if (key != "----Root-Folder----" && record.recordName != "----Project-Root-Folder----" && !record.deleted && albumNameEnc != null) {
                    client.albums.add(
                        Album(
                            record.recordName, String(Base64.getDecoder().decode(albumNameEnc.value.toByteArray(charset)), charset),
                            -1, "DUMMY", "DUMMY", "CPLContainerRelationLiveByAssetDate",
                            "CPLContainerRelationNotDeletedByAssetDate:" + record.recordName
                        )
                    )
                }
            }

            return true

        } catch (e: Exception) {
            logError(e)
            return false
        }
    }

    /**
     * Declared after fetch but initialised when the object is constructed, so it is set before
     * fetch can run.
     */
    private val charset = Charsets.UTF_8
}
