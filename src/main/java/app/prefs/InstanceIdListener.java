/*
 * Handles the result of an instance-id task by writing its outcome to the preference key
 * INSTANCE_ID and to the logger. The mode passed to the constructor picks the branch in
 * onComplete. Mode 0 expects a task that yields the id. Every other mode treats success as the
 * signal to remove the stored key. In either branch, a failure is logged and its exception
 * recorded.
 */
package app.prefs;

import compat.Logger;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class InstanceIdListener implements OnCompleteListener<String> {

    public final int mode;
    public final Context context;

    public InstanceIdListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    // Mode 0 stores the fetched instance id; any other mode clears it once deleted.
    @Override
    public void onComplete(Task<String> task) {
        switch (mode) {
            case 0: {
                String instanceId;
                if (task.isSuccessful()) {
                    instanceId = task.getResult();
                } else {
                    Logger.log("getInstanceId failed..");
                    Exception err = task.getException();
                    Logger.recordException(err);
                    // A failed fetch still stores this literal and sets it as the user id, so the
                    // key is written on every completion in mode 0.
                    instanceId = "UnknownUser";

                }
                PrefsHelper.putStringPref(context, "INSTANCE_ID", instanceId);
                // Crashlytics queues the user id on its own worker, not on this thread.
                Logger.setUserId(instanceId);
                return;
            }
            default: {
                if (task.isSuccessful()) {
                    PrefsHelper.removePref(context, "INSTANCE_ID");
                } else {
                    Logger.log("deleteInstanceId failed..");
                    Exception err = task.getException();
                    Logger.recordException(err);
                }
                return;
            }
        }
    }
}
