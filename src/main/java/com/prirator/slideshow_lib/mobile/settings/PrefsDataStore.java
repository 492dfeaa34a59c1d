package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;

import androidx.preference.PreferenceDataStore;
import androidx.preference.PreferenceManager;

import app.prefs.PrefsHelper;

/**
 * Stores the phone preference pages' values where the rest of the app reads them (PrefsHelper), in
 * the types it reads: the interval, rotation and brightness as ints, the font sizes as floats.
 */
public final class PrefsDataStore extends PreferenceDataStore {
    public final Context context;

    public PrefsDataStore(Context context) {
        // The application context keeps the store from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only these three keys are stored as ints.
     */
    public static boolean isIntKey(String key) {
        return "DRIFT_DELAY".equals(key) || "ROTATE_DEGREES".equals(key) || "BRIGHTNESS".equals(key);
    }

    public static boolean isFloatKey(String key) {
        // Any key ending in "_FONT_SIZE", such as "X_FONT_SIZE", is stored as a float.
        return key != null && key.endsWith("_FONT_SIZE");
    }

    @Override
    public void putString(String key, String value) {
        // A null value removes the key instead of storing it.
        if (value == null) {
            PrefsHelper.removePref(this.context, key);
        } else if (isIntKey(key)) {
            // A non-numeric entry, for example "24.5" for an int key, throws
            // NumberFormatException.
            PrefsHelper.putIntPref(Integer.parseInt(value), this.context, key);
        } else if (isFloatKey(key)) {
            PrefsHelper.putFloatPref(this.context, key, Float.parseFloat(value));
        } else {
            PrefsHelper.putStringPref(this.context, key, value);
        }
    }

    @Override
    public String getString(String key, String defValue) {
        if (isIntKey(key)) {
            // MIN_VALUE marks an absent value, so the caller's default is returned in that case.
            int value = PrefsHelper.getIntPref(Integer.MIN_VALUE, this.context, key);
            return value == Integer.MIN_VALUE ? defValue : String.valueOf(value);
        }
        if (isFloatKey(key)) {
            // Stored sizes are whole numbers of sp: 24.0 is shown as the entry "24".
            return String.valueOf((int) PrefsHelper.getFloatPref(this.context, key));
        }
        // Read directly: the preference library asks with a null default, which getStringPref refuses.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        PrefsHelper.putBooleanPref(this.context, key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return PrefsHelper.getBooleanPref(this.context, key, defValue);
    }
}
