/*
 * Fetches one page of up to 100 records for an album, starting at offset, and turns the master
 * records into Picture objects. A first pass over the raw JSON moves asset records aside and
 * strips every non-master record from the array. A second pass builds caption and date maps keyed
 * by the master record name that each asset references. The stripped payload is then decoded into
 * PhotoList, and parseRecord joins each master with those maps. Errors are logged rather than
 * thrown, so callers get whatever pictures were collected, possibly none.
 */
package app.cloud.api

import app.cloud.api.ICloudSerializers
import app.slideshow.data.Album
import app.slideshow.data.Picture
import app.slideshow.util.DateUtil
import com.prirator.slideshow_icloud.util.data.PhotoList
import com.prirator.slideshow_icloud.util.data.PhotoRecord
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import kotlinx.serialization.json.Json
import java.util.Base64
import java.util.Date
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class PhotoRecordParser(
    private val client: ICloudHelper,
    private val album: Album,
    private val offset: Int,
    private val api: CloudApiService
) {

    suspend fun parse(): ArrayList<Picture> {
        val body = client.buildRecordsRequest(offset, 100, album.iD, album.objType)
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val pictureList = ArrayList<Picture>()
        try {
            val response = api.queryRecordsSuspend(
                client.sessionHeaders,
                client.queryParams,
                body
            )

            val payload = JSONObject(response)
            val records = payload.getJSONArray("records")

            val length = records.length()

            if (length == 0) {
                return pictureList
            }

            // Move CPLAsset records aside and drop everything that is not a CPLMaster record
            val assetRecords = JSONArray()
            // Walks backwards so that removing the current index only shifts elements already
            // visited; a forward loop would skip the element after each removal.
            for (index in length - 1 downTo 0) {
                val record = records.getJSONObject(index)
                when (record.getString("recordType")) {
                    "CPLAsset" -> {
                        // Assets are collected in reverse response order. If two assets reference
                        // the same master, the one earlier in the response is written to the maps
                        // last and wins.
                        assetRecords.put(records.get(index))
                        records.remove(index)
                    }
                    "CPLMaster" -> {
                        continue
                    }
                    else -> {
                        records.remove(index)
                    }
                }
            }

            val pictureDescriptions = HashMap<String, String>()
            val assetDates = HashMap<String, Long>()
            for (index in 0 until assetRecords.length()) {
                // Any asset with a caption or date but no masterRef throws here, and the catch
                // below ends the whole parse with an empty list.
                val fields = assetRecords.getJSONObject(index).getJSONObject("fields")
                if (fields.has("captionEnc")) {
                    val key = fields.getJSONObject("masterRef").getJSONObject("value").getString("recordName")
                    val caption = fields.getJSONObject("captionEnc").getString("value").toByteArray(charset)
                    val captionBase64Decoded = String(Base64.getDecoder().decode(caption), charset)
                    pictureDescriptions[key] = captionBase64Decoded
                }
                if (fields.has("assetDate")) {
                    val key = fields.getJSONObject("masterRef").getJSONObject("value").getString("recordName")
                    // The value is passed to Date as epoch milliseconds in parseRecord.
                    val dateCreated = fields.getJSONObject("assetDate").getLong("value")
                    assetDates[key] = dateCreated
                }
            }

            // payload still holds the same records array that was edited above, so only master
            // records reach the typed decoder.
            val photoList = Json(builderAction = ICloudSerializers.photoListConfig)
                .decodeFromString(PhotoList.serializer(), payload.toString())
            for (photoRecord in photoList.records) {
                parseRecord(photoRecord, pictureDescriptions, assetDates, pictureList)
            }

        } catch (e: Exception) {
            logError(e)
        }
        return pictureList
    }

    private fun parseRecord(
        photoRecord: PhotoRecord,
        pictureDescriptions: HashMap<String, String>,
        assetDates: HashMap<String, Long>,
        pictureList: ArrayList<Picture>
    ) {
        if (photoRecord.deleted) {
            return
        }

        val key = photoRecord.recordName
        val fields = photoRecord.fields

        val type = fields.itemType.value
        // Unknown item types fall back to "IMAGE"; the picture is still added, and the type is
        // logged at the end.
        val mediaType = ICloudHelper.ITEM_TYPES[type] ?: "IMAGE"
        val mediaUrl = fields.resOriginalRes.value.downloadURL
        val filenameStrBytes = fields.filenameEnc.value.toByteArray(charset)
        val filename = String(Base64.getDecoder().decode(filenameStrBytes), charset)
        // Masters with no captioned asset get an empty description.
        val pictureDescription = if (pictureDescriptions.containsKey(key)) pictureDescriptions[key]!! else ""

        // Masters without an asset date get a fixed fallback timestamp instead of being dropped.
        val pictureCreationDate = if (assetDates.containsKey(key)) {
            DateUtil.dateFormat.format(Date(assetDates[key]!!))
        } else {
            "2020-01-10 00:00:01"
        }

        // With the fallback, "2020-01-10 00:00:01" becomes "2020-01-10T00:00:01Z".
        val dateCreated = pictureCreationDate.replace(" ", "T") + "Z"
        // dateAdded is the time of parsing, not a value from the record.
        val dateAdded = DateUtil.dateFormat.format(Date())
        val picture = Picture(key, mediaType, mediaUrl, filename, pictureDescription, dateCreated, dateAdded)

        pictureList.add(picture)

        if (ICloudHelper.ITEM_TYPES[type] == null) {
            logValue("ItemType", type)
            logError(CrashlyticsException("ICloudHelper. ItemType not much", 0))
        }
    }

    private val charset = Charsets.UTF_8
}
