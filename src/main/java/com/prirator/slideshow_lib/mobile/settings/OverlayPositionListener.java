/*
 * Checks a new corner value before it is stored by passing the preference key and the proposed
 * value to PrefsHelper. A non-null label from that call is shown in a message dialog on the host
 * activity, and the change is rejected.
 */
package com.prirator.slideshow_lib.mobile.settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.prefs.PrefsHelper;
import app.settings.MobileSettingsHost;

/**
 * A corner chosen for an overlay is refused, with a message, when another enabled overlay already
 * shows there.
 */
public final class OverlayPositionListener implements Preference.OnPreferenceChangeListener {
    public final PreferenceFragmentCompat fragment;

    public OverlayPositionListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Throws when the fragment is detached or its activity is not a MobileSettingsHost.
        MobileSettingsHost parent = (MobileSettingsHost) this.fragment.requireActivity();
        // Assumes the preference holds strings; any other value type throws ClassCastException
        // here.
        String conflict = PrefsHelper.findConflictingOverlayLabel(parent, preference.getKey(), (String) newValue);
        if (conflict != null) {
            parent.showMessageDialog(null, conflict, "OverlayPositionListener");
            // Returning false keeps the old value, so nothing reaches the data store.
            return false;
        }
        return true;
    }
}
