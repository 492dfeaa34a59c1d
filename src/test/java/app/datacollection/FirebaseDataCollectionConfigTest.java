/*
 * Checks that FirebaseDataCollectionConfig reads its data-collection switch from a
 * device-protected preferences file named after its key, and is enabled when nothing is stored.
 */
package app.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDataCollectionConfigTest {
    @Test
    public void enabledByDefaultAndAStoredChoiceWins() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new FirebaseDataCollectionConfig(context, "key").dataCollectionEnabled);
        // Writes false into the file for key only, using commit so it is on disk before the next
        // config is built. A config for other reads its own file and still gets true.
        ContextCompat.createDeviceProtectedStorageContext(context)
                .getSharedPreferences("com.google.firebase.common.prefs:key", 0).edit()
                .putBoolean("firebase_data_collection_default_enabled", false).commit();
        assertFalse(new FirebaseDataCollectionConfig(context, "key").dataCollectionEnabled);
        assertTrue(new FirebaseDataCollectionConfig(context, "other").dataCollectionEnabled);
    }
}
