// Stand-in for com.stephentuso:welcome's WelcomeUtils and WelcomeSharedPreferencesHelper (the
// library is not served by the registry).
package com.stephentuso.welcome;

import android.content.Context;

import java.lang.reflect.Method;

public final class WelcomeUtils {
    public static final String PREFS_NAME = "com.stephentuso.welcome";
    public static final String KEY_HAS_RUN = "welcome_screen_has_run";

    private WelcomeUtils() {
    }

    /** The key of a welcome activity: its static welcomeKey() if it has one, else "". */
    public static String getKey(Class<?> activityClass) {
        try {
            Method method = activityClass.getMethod("welcomeKey");
            Object key = method.invoke(null);
            return key == null ? "" : key.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasRun(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_RUN + key, false);
    }
}
