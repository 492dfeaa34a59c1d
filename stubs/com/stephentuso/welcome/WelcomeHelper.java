// Stand-in for com.stephentuso:welcome's WelcomeHelper (the library is not served by the registry):
// only the members the main screens call.
package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the welcome activity for a result unless it was completed before (the flag the welcome
 * activity stores when done) or is already running (saved under KEY_WELCOME_SCREEN_STARTED).
 */
public class WelcomeHelper {
    public static final String KEY_WELCOME_SCREEN_STARTED = "com.stephentuso.welcome.welcome_screen_started";

    public final Activity activity;
    public final Class<? extends Activity> activityClass;
    public boolean welcomeScreenStarted = false;

    public WelcomeHelper(Activity activity, Class<? extends Activity> activityClass) {
        this.activity = activity;
        this.activityClass = activityClass;
    }

    /** Returns true when the welcome activity was started. */
    public boolean show(Bundle savedInstanceState, int requestCode) {
        welcomeScreenStarted = savedInstanceState != null && savedInstanceState.getBoolean(KEY_WELCOME_SCREEN_STARTED, false);
        if (!welcomeScreenStarted && !WelcomeUtils.hasRun(activity, WelcomeUtils.getKey(activityClass))) {
            welcomeScreenStarted = true;
            activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
            return true;
        }
        return false;
    }

    /** Starts the welcome activity even when it has run before. */
    public void forceShow(int requestCode) {
        welcomeScreenStarted = true;
        activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
    }

    /** Keeps whether the welcome activity is running, so a recreated screen does not start it twice. */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(KEY_WELCOME_SCREEN_STARTED, welcomeScreenStarted);
        }
    }
}
