/*
 * Single-argument handler for a CorruptionException raised by the settings DataStore. It logs a
 * warning that names the current process and returns a new d0.b_2 built with true.
 */
package app.config;

import F5.l_2;

import G5.j;
import G5.k_2;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.datastore.core.CorruptionException;

public final class SettingsCorruptionHandler extends k_2 implements l_2 {
    public static final SettingsCorruptionHandler INSTANCE = new SettingsCorruptionHandler(1);
    
    public SettingsCorruptionHandler(int arity) {
        super(arity);
    }
    
    @Override
    public final Object j(Object obj) {
        CorruptionException ex = (CorruptionException) obj;
        j.e(ex, "ex");
        StringBuilder sb = new StringBuilder("CorruptionException in settings DataStore in ");
        int sdkInt = Build.VERSION.SDK_INT;
        // Resolve the current process name for the log message
        String processName;
        // API 33 and later ask Process directly. API 28 to 32 use Application.getProcessName and
        // fall back to V1.b_2.a when that returns null; below 28 only the fallback is tried.
        if (sdkInt >= 33) {
            processName = android.os.Process.myProcessName();
            j.d(processName, "myProcessName()");
        } else if (sdkInt < 28 || (processName = Application.getProcessName()) == null) {
            processName = V1.b_2.a();
            // A null fallback becomes an empty string, so in that case the message ends in "in ."
            // followed by the exception.
            if (processName == null) {
                processName = "";
            }
        }
        Log.w("SessionsSettings", sb.append(processName).append('.').toString(), ex);
        return new d0.b_2(true);
    }
}
