package app.prefs;

import app.task.InstanceIdRunnable;

import compat.Logger;

import engine.CrashlyticsCore;

import reporting.Crashlytics;

import android.content.Context;

import tasks.OnCompleteListener;
import tasks.Task;

public final class InstanceIdListener implements OnCompleteListener {

    public final int mode;
    public final Context context;

    public InstanceIdListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    // Mode 0 stores the fetched instance id; any other mode clears it once deleted.
    @Override
    public void onComplete(Task task) {
        // Mode 0 handles the id fetch result; every other mode handles the id deletion result.
        switch (mode) {
            case 0: {
                String userName;
                if (task.isSuccessful()) {
                    userName = (String) task.getResult();
                } else {
                    Crashlytics.getInstance()
                        .core.log("getInstanceId failed..");
                    Exception err = task.getException();
                    Logger.logException(err);
                    // Failure still stores a value, so the pref and the queued update always
                    // receive a name.
                    userName = "UnknownUser";

                }
                PrefsHelper.putStringPref(context, "INSTANCE_ID", userName);
                CrashlyticsCore core = Crashlytics.getInstance().core;
                // Queued on the core worker queue, not run on this thread.
                core.workers.queue.enqueue(new InstanceIdRunnable(core, 23, userName));
                return;
            }
            default: {
                if (task.isSuccessful()) {
                    PrefsHelper.removePref(context, "INSTANCE_ID");
                } else {
                    Crashlytics.getInstance()
                        .core.log("deleteInstanceId failed..");
                    Exception err = task.getException();
                    Logger.logException(err);
                }
                return;
            }
        }
    }
}
