/*
 * Builds the clock overlay page with its values read and written through PrefsDataStore. The
 * position listener is attached to the corner entry, so a clash with another overlay is rejected
 * before saving.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener;
import com.prirator.slideshow_lib.mobile.settings.PrefsDataStore;

/**
 * The clock overlay page: on/off, font size, corner (refused when taken) and format.
 */
public final class SimpleTextClockFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Set before inflating, so the preferences read their initial values through this store
        // rather than the default shared preferences.
        getPreferenceManager().setPreferenceDataStore(new PrefsDataStore(requireContext()));
        setPreferencesFromResource(R.xml.pref_overlay_text_clock, rootKey);
        Preference position = findPreference("OVERLAY_DISPLAY_POSITION_CLOCK");
        // Left without a listener when the XML has no such key.
        if (position != null) {
            position.setOnPreferenceChangeListener(new OverlayPositionListener(this));
        }
    }
}
