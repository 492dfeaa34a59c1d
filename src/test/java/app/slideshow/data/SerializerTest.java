/*
 * Checks the kotlinx.serialization serializers of the data classes. Album survives a JSON round
 * trip, Album and Picture equality and hashing rest on identity fields only, and a photo record
 * page decodes into nested fields and re-encodes to an equal value.
 */
package app.slideshow.data;

import static org.junit.Assert.assertEquals;

import com.prirator.slideshow_icloud.util.data.PhotoList;
import com.prirator.slideshow_icloud.util.data.PhotoRecord;

import kotlinx.serialization.json.Json;

import org.junit.Test;

public class SerializerTest {

    @Test
    public void albumRoundTripKeepsEveryField() {
        Album album = new Album("A1", "Trip", 3, "u", "c", "CPLContainerRelationLiveByAssetDate", "CPLAssetByAddedDate");
        String json = Json.Default.encodeToString(Album.Companion.serializer(), album);
        Album back = (Album) Json.Default.decodeFromString(Album.Companion.serializer(), json);
        // Compared by toString rather than equals, since equals ignores fields such as the photo
        // count, as the next test shows.
        assertEquals(album.toString(), back.toString());
    }

    /** Equal albums (title and id) and equal pictures (id) hash alike, so hash maps and sets find them. */
    @Test
    public void equalAlbumsAndPicturesHashAlike() {
        Album album = new Album("A1", "Trip", 3, "u", "c", "CPLContainerRelationLiveByAssetDate", "CPLAssetByAddedDate");
        // Same id and title but a different count and two different string fields: still equal,
        // with the same hash.
        Album counted = new Album("A1", "Trip", 40, "u2", "c2", "CPLContainerRelationLiveByAssetDate", "CPLAssetByAddedDate");
        assertEquals(album, counted);
        assertEquals(album.hashCode(), counted.hashCode());
        Picture picture = new Picture("P1", "IMAGE", "http://a", "a.jpg", "", "2021", "2021");
        // The pictures differ in url, caption and one time field, yet are equal because the id
        // matches.
        Picture again = new Picture("P1", "IMAGE", "http://b", "a.jpg", "caption", "2021", "2022");
        assertEquals(picture, again);
        assertEquals(picture.hashCode(), again.hashCode());
    }

    @Test
    public void photoRecordRoundTrip() {
        // One CPLMaster record with the fields, resources and metadata blocks of a record page
        // entry.
        String record = "{\"recordName\":\"M1\",\"recordType\":\"CPLMaster\",\"fields\":{"
                + "\"itemType\":{\"value\":\"public.jpeg\",\"type\":\"STRING\"},"
                + "\"filenameEnc\":{\"value\":\"YS5qcGc=\",\"type\":\"ENCRYPTED_BYTES\"},"
                + "\"resOriginalRes\":{\"value\":{\"size\":10,\"downloadURL\":\"http://127.0.0.1/a.jpg\"},\"type\":\"ASSETID\"},"
                + "\"resOriginalWidth\":{\"value\":4,\"type\":\"INT64\"},"
                + "\"resOriginalHeight\":{\"value\":3,\"type\":\"INT64\"},"
                + "\"resJPEGThumbRes\":{\"value\":{\"size\":1,\"downloadURL\":\"http://127.0.0.1/t.jpg\"},\"type\":\"ASSETID\"}},"
                + "\"recordChangeTag\":\"t\",\"created\":{\"timestamp\":1,\"userRecordName\":\"u\",\"deviceID\":\"d\"},"
                + "\"modified\":{\"timestamp\":2,\"userRecordName\":\"u\",\"deviceID\":\"d\"},"
                + "\"deleted\":false,\"zoneID\":{\"zoneName\":\"PrimarySync\",\"ownerRecordName\":\"o\",\"zoneType\":\"REGION_BASED\"}}";
        // The record is wrapped in the page's records array, the shape PhotoList decodes.
        PhotoList list = Json.Default.decodeFromString(PhotoList.serializer(), "{\"records\":[" + record + "]}");
        PhotoRecord photo = list.records.get(0);
        // Reaches four levels into the decoded tree to show nested resources are kept.
        assertEquals("http://127.0.0.1/a.jpg", photo.fields.resOriginalRes.value.downloadURL);
        // Encoding and then decoding again must yield an equal PhotoList, so no field is lost on
        // the way out.
        assertEquals(list, Json.Default.decodeFromString(PhotoList.serializer(), Json.Default.encodeToString(PhotoList.serializer(), list)));
    }
}
