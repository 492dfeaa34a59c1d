/*
 * Receives recomputed window layout info for an activity.
 */
package app.window;

import android.app.Activity;

public interface SidecarCallback {
    void onWindowLayoutChanged(Activity activity, P0.k_2 layoutInfo);
}
