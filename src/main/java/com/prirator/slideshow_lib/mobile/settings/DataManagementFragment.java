/*
 * Inflates the data management page from its XML and gives each of four known entries a click
 * listener built with this fragment and the entry's position in the key array. That position lets
 * one listener class tell the entries apart. The host activity is kept in parent once the fragment
 * is attached.
 */
package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.DataManagementClickListener;
import app.settings.MobileSettingsHost;

import com.prirator.slideshow_lib.R;

/**
 * Data management page: support e-mail, delete data, clear caches and the cancel-subscription page.
 */
public final class DataManagementFragment extends PreferenceFragmentCompat {
    /**
     * Null until onAttach runs.
     */
    public MobileSettingsHost parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the hosting activity is not a MobileSettingsHost.
        this.parent = (MobileSettingsHost) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_data_management, rootKey);
        // The listener receives the array position (send e-mail 0, delete data 1, clear cache 2,
        // cancel subscription 3), so reordering the array changes the index each entry reports.
        String[] keys = {"KEY_SEND_EMAIL", "KEY_DELETE_DATA", "KEY_CLEAR_CACHE", "KEY_CANCEL_SUBSCRIPTION"};
        for (int i = 0; i < keys.length; i++) {
            Preference preference = findPreference(keys[i]);
            // A key absent from the XML is skipped instead of failing.
            if (preference != null) {
                preference.setOnPreferenceClickListener(new DataManagementClickListener(this, i));
            }
        }
    }
}
