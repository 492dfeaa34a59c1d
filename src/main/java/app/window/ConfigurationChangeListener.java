/*
 * Relays configuration changes of one activity to the SidecarCompat callback, passing freshly
 * computed layout info.
 */
package app.window;

import android.app.Activity;
import android.content.res.Configuration;

public final class ConfigurationChangeListener implements O.a_2 {
    public final Activity activity;
    public final SidecarCompat holder;

    @Override
    public final void accept(Object obj) {
        Configuration configuration = (Configuration) obj;
        A1.j callback = this.holder.callback;
        // Without a registered callback the change is dropped; otherwise layout info is recomputed
        // from the holder on each change.
        if (callback != null) {
            callback.onWindowLayoutChanged(this.activity, this.holder.getLayoutInfo(this.activity));
        }
    }

    public ConfigurationChangeListener(SidecarCompat sidecarCompat, Activity activity) {
        this.holder = sidecarCompat;
        this.activity = activity;
    }
}
