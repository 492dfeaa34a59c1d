/*
 * Builds the filename overlay page with its values stored through PrefsDataStore. The corner entry
 * gets the position listener, so a corner shared with another overlay is rejected before saving.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener;
import com.prirator.slideshow_lib.mobile.settings.PrefsDataStore;

/**
 * The filename overlay page: on/off, font size, corner (refused when taken).
 */
public final class SimpleTextFilenameFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Comes first so the preferences created by the next call load through this store.
        getPreferenceManager().setPreferenceDataStore(new PrefsDataStore(requireContext()));
        setPreferencesFromResource(R.xml.pref_overlay_text_filename, rootKey);
        Preference position = findPreference("OVERLAY_DISPLAY_POSITION_FILENAME");
        // No listener is attached when the XML lacks the key.
        if (position != null) {
            position.setOnPreferenceChangeListener(new OverlayPositionListener(this));
        }
    }
}
