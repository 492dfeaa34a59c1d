/*
 * Reads the current window's insets from the WindowManager's current metrics and wraps them
 * through t0_2.h with a null first argument. getCurrentWindowMetrics exists from API 30, so
 * callers must run on that level or later.
 */
package app.insets;

import G5.j;

import P.t0_2;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class WindowInsetsHelper {
    public static final WindowInsetsHelper INSTANCE = new WindowInsetsHelper();

    public final t0_2 getInsets(Context context) {
        j.e(context, "context");
        WindowInsets windowInsets = context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getWindowInsets();
        j.d(windowInsets, "context.getSystemService\u2026indowMetrics.windowInsets");
        return t0_2.h(null, windowInsets);
    }
}
