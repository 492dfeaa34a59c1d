/*
 * Collects the activity's window layout info on the main dispatcher, passes it through M1, and
 * feeds each distinct value into DataStoreCollector case 0, which updates the layout held by self.
 */
package app.flow

import android.app.Activity
import app.window.LayoutTracker
import com.google.android.gms.internal.measurement.M1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class LaunchBillingFlow(
    private val self: SelectAlbumBinding,
    private val activity: Activity
) {

    suspend fun launch() {
        val tracker = self.layoutTracker as LayoutTracker
        val layoutFlow = tracker.layoutInfoFlow(activity).flowOn(Dispatchers.Main)
        val featureFlow = M1(layoutFlow, self, 17, false)
        // distinctUntilChanged skips a value equal to the one before it, so a repeated feature
        // does not restart the animation, and launch suspends for as long as this collection runs.
        featureFlow.distinctUntilChanged().collect(DataStoreCollector(0, self))
    }
}
