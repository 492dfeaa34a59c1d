/*
 * Feeds hand-built record JSON through the real AlbumListFetcher and PhotoRecordParser, with
 * reflection proxies standing in for the callbacks and the cloud service. The service proxy
 * answers only queryRecordsSuspend, returning the given text, and throws for any other method, so
 * a test fails if a parser calls anything else. The helper runs on an unconfined coroutine scope,
 * so the suspend work runs inside runBlocking on the test thread.
 */
package app.cloud.api

import app.slideshow.data.Album
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The album list and a photo record page, parsed by the real parsers from a small answer. */
@RunWith(RobolectricTestRunner::class)
class ICloudParseTest {

    /**
     * Shared record metadata. Its one %s takes the deleted flag through String.format, so
     * meta.format(true) marks a record deleted.
     */
    private val meta = "\"recordChangeTag\":\"t\",\"deleted\":%s," +
        "\"created\":{\"timestamp\":1,\"userRecordName\":\"u\",\"deviceID\":\"d\"}," +
        "\"modified\":{\"timestamp\":1,\"userRecordName\":\"u\",\"deviceID\":\"d\"}," +
        "\"zoneID\":{\"zoneName\":\"PrimarySync\",\"ownerRecordName\":\"u\",\"zoneType\":\"REGULAR_CUSTOM_ZONE\"}"

    private fun helper(): ICloudHelper {
        // Every callback call returns null and does nothing, so the helper's reports to its
        // callbacks have no effect here.
        val callbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AlbumCallbacks::class.java)) { _, _, _ -> null }
        return ICloudHelper(RuntimeEnvironment.getApplication(), callbacks as AlbumCallbacks, CoroutineScope(Dispatchers.Unconfined))
    }

    /** A service whose record query answers the given text (a suspend call that returns at once). */
    private fun service(answer: String): CloudApiService {
        // Through a Java proxy, a suspend function gets an extra continuation argument. Returning
        // the value directly, rather than the suspended marker, completes the call at once with
        // that text.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CloudApiService::class.java)) { _, method, _ ->
            if (method.name == "queryRecordsSuspend") answer else throw UnsupportedOperationException(method.name)
        } as CloudApiService
    }

    private fun album(id: String, name: String?, deleted: Boolean): String {
        // A null name leaves fields empty, as the built-in root record has; otherwise the name
        // goes into albumNameEnc as the parser's encoded input.
        val fields = if (name == null) "{}" else "{\"albumNameEnc\":{\"value\":\"$name\",\"type\":\"ENCRYPTED_BYTES\"}}"
        return "{\"recordName\":\"$id\",\"recordType\":\"CPLAlbum\",\"fields\":$fields," + meta.format(deleted) + "}"
    }

    @Test
    fun albumListKeepsBuiltInsAndLiveNamedAlbums() {
        // Three records: the root folder, a live named album and a deleted one. The expected ids
        // are the two built-in albums followed by A1 only, so the root and the deleted A2 are
        // dropped.
        val answer = "{\"records\":[" + album("----Root-Folder----", null, false) + "," +
            album("A1", "SG9saWRheQ==", false) + "," + album("A2", "T2xk", true) + "]}"
        val client = helper()
        // fetch returns true on success and fills client.albums as a side effect.
        assertTrue(runBlocking { AlbumListFetcher(service(answer), client).fetch() })
        assertEquals(listOf("ALL_PHOTOS", "FAVORITE_PHOTOS", "A1"), client.albums.map { it.iD })
        // The title is the parser's decoding of A1's albumNameEnc, and objType joins the relation
        // prefix with the album id.
        assertEquals("Holiday", client.albums[2].title)
        assertEquals("CPLContainerRelationNotDeletedByAssetDate:A1", client.albums[2].objType)
    }

    /**
     * A resource field in ASSETID form holding a size and download URL; the thumbnail reuses the
     * master's URL with a suffix.
     */
    private fun res(url: String) = "{\"value\":{\"size\":10,\"downloadURL\":\"$url\"},\"type\":\"ASSETID\"}"

    private fun master(id: String, type: String, name: String, url: String): String {
        return "{\"recordName\":\"$id\",\"recordType\":\"CPLMaster\",\"fields\":{" +
            "\"itemType\":{\"value\":\"$type\",\"type\":\"STRING\"}," +
            "\"filenameEnc\":{\"value\":\"$name\",\"type\":\"ENCRYPTED_BYTES\"}," +
            "\"resOriginalRes\":" + res(url) + ",\"resJPEGThumbRes\":" + res("$url.thumb") + "," +
            "\"resOriginalWidth\":{\"value\":4,\"type\":\"INT64\"},\"resOriginalHeight\":{\"value\":3,\"type\":\"INT64\"}}," +
            meta.format(false) + "}"
    }

    @Test
    fun photoPageJoinsMastersWithTheirAssets() {
        // Asset S1 points at master M1 through masterRef and carries the caption and asset date;
        // no asset points at M2.
        val asset = "{\"recordName\":\"S1\",\"recordType\":\"CPLAsset\",\"fields\":{" +
            "\"masterRef\":{\"value\":{\"recordName\":\"M1\"},\"type\":\"REFERENCE\"}," +
            "\"captionEnc\":{\"value\":\"QmVhY2g=\",\"type\":\"ENCRYPTED_BYTES\"}," +
            "\"assetDate\":{\"value\":1614834367000,\"type\":\"TIMESTAMP\"}}," + meta.format(false) + "}"
        val answer = "{\"records\":[" + asset + "," +
            master("M1", "public.jpeg", "SU1HXzEuSlBH", "http://127.0.0.1:8080/m1") + "," +
            master("M2", "com.apple.quicktime-movie", "Q0xJUC5NT1Y=", "http://127.0.0.1:8080/m2") + "]}"
        val album = Album("ALL_PHOTOS", "All", -1, "DUMMY", "DUMMY",
            "CPLAssetAndMasterByAssetDateWithoutHiddenOrDeleted", "CPLAssetByAssetDateWithoutHiddenOrDeleted")
        // First page (index 0) of the all-photos album; each master becomes one picture, joined
        // with the asset that references it.
        val pictures = runBlocking { PhotoRecordParser(helper(), album, 0, service(answer)).parse() }
        assertEquals(2, pictures.size)
        val photo = pictures[0]
        // A joined picture takes the master's id, not the asset's.
        assertEquals("M1", photo.iD)
        // itemType public.jpeg maps to IMAGE; the quicktime movie type below maps to VIDEO.
        assertEquals("IMAGE", photo.mediaType)
        assertEquals("http://127.0.0.1:8080/m1", photo.url)
        assertEquals("IMG_1.JPG", photo.filename)
        // The caption comes from the asset's captionEnc and the creation time from its assetDate,
        // written as an ISO-8601 UTC string.
        assertEquals("Beach", photo.description)
        assertEquals("2021-03-04T05:06:07Z", photo.creationTime)
        val video = pictures[1]
        assertEquals("VIDEO", video.mediaType)
        assertEquals("CLIP.MOV", video.filename)
        // With no asset pointing at M2 the description is empty, yet the master still yields a
        // picture.
        assertEquals("", video.description)
        assertEquals("2020-01-10T00:00:01Z", video.creationTime)
    }
}
