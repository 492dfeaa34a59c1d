/*
 * Lists the running processes that share this app's uid. Each becomes a ProcessEntry carrying its
 * pid, importance, name and whether it is the app's main process. Data flows from ActivityManager
 * through a uid filter into a mapped list.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ProcessUtils {
    public static final d0.d_2 SESSION_ID_KEY = new d0.d_2("session_id");

    public static ArrayList<ProcessEntry> getSessionProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list;
        int uid = context.getApplicationInfo().uid;
        String processName = context.getApplicationInfo().processName;
        Object systemService = context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        // If the activity service is not an ActivityManager, or it reports no list,
        // runningProcesses stays null and the fallback passed below is used instead.
        if (!(activityManager == null || (list = activityManager.getRunningAppProcesses()) == null)) {
            runningProcesses = list;
        }
        ArrayList nonNullProcesses = v5.g_2.N((Iterable) (runningProcesses == null ? v5.o_2.r : runningProcesses));
        // Keep only the processes that run under this app's uid.
        ArrayList sameUidProcesses = new ArrayList();
        for (Object next : nonNullProcesses) {
            // The uid comes from ApplicationInfo, so processes of other apps are dropped even when
            // the system lists them.
            if (((ActivityManager.RunningAppProcessInfo) next).uid == uid) {
                sameUidProcesses.add(next);
            }
        }
        ArrayList<ActivityManager.RunningAppProcessInfo> matchingProcesses = sameUidProcesses;
        ArrayList processEntries = new ArrayList(v5.i.L(matchingProcesses, 10));
        Iterator<ActivityManager.RunningAppProcessInfo> it = matchingProcesses.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = it.next();
            String infoProcessName = info.processName;
            // The last flag is true only when the name equals ApplicationInfo.processName. For
            // example, a secondary process whose name has a ":sync" suffix gets false.
            processEntries.add(new ProcessEntry(info.pid, info.importance, infoProcessName, Intrinsics.areEqual(info.processName, processName)));
        }
        return processEntries;
    }
}
