/*
 * Builds the creation time overlay page, with every value going through PrefsDataStore. The
 * position listener is put on the corner entry, so a corner already in use is refused before it is
 * stored.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener;
import com.prirator.slideshow_lib.mobile.settings.PrefsDataStore;

/**
 * The creation time overlay page: on/off, font size, corner (refused when taken) and format.
 */
public final class SimpleTextCreationTimeFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must precede inflation so the inflated preferences take their starting values from this
        // store.
        getPreferenceManager().setPreferenceDataStore(new PrefsDataStore(requireContext()));
        setPreferencesFromResource(R.xml.pref_overlay_text_creation_time, rootKey);
        Preference position = findPreference("OVERLAY_DISPLAY_POSITION_CREATION_TIME");
        // A missing key leaves the page without the corner check instead of throwing.
        if (position != null) {
            position.setOnPreferenceChangeListener(new OverlayPositionListener(this));
        }
    }
}
