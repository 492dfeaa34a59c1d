/*
 * Exercises PrefsHelper on Robolectric's application context: overlay corner conflicts, and the
 * round trip of the selected-album list.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.slideshow.data.Album;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void cornerTakenOnlyByAnEnabledOverlayIsAConflict() {
        Context context = RuntimeEnvironment.getApplication();
        // The clock sits in its default corner, lower_right.
        assertNull(PrefsHelper.findConflictingOverlayLabel(context, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_right"));
        // Enabling the clock turns the same lookup into a non-null message that names it.
        PrefsHelper.putBooleanPref(context, "OVERLAY_CLOCK_IS_ENABLED", true);
        String message = PrefsHelper.findConflictingOverlayLabel(context, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_right");
        assertNotNull(message);
        assertTrue(message.contains("clock"));
        // The overlay being placed does not conflict with itself.
        assertNull(PrefsHelper.findConflictingOverlayLabel(context, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right"));
    }

    @Test
    public void selectedAlbumsAreSavedAndLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved the result is an empty list, not null.
        assertTrue(PrefsHelper.getSelectedAlbums(context).isEmpty());
        ArrayList<Album> albums = new ArrayList<>();
        albums.add(new Album("ALL_PHOTOS", "All Photos", 12, "DUMMY", "card", "listA", "objA"));
        albums.add(new Album("A1", "Trip", 3, "u", "c", "CPLContainerRelationLiveByAssetDate", "objB"));
        PrefsHelper.saveSelectedAlbums(context, albums);
        ArrayList<Album> loaded = PrefsHelper.getSelectedAlbums(context);
        // Album equality rests on title and id alone (see SerializerTest), so photoNum and objType
        // are checked one by one to show those fields survive too.
        assertEquals(albums, loaded);
        assertEquals(3, loaded.get(1).photoNum);
        assertEquals("objB", loaded.get(1).objType);
        // Saving also writes a value under the update-time key.
        assertNotNull(PrefsHelper.getStringPref(context, "TIME_UPDATE_SELECTED_ALBUM", null));
    }
}
