/*
 * Builds the description overlay page on top of PrefsDataStore. The position listener guards the
 * corner entry, so a clashing corner is turned down with a message instead of being saved.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener;
import com.prirator.slideshow_lib.mobile.settings.PrefsDataStore;

/**
 * The description overlay page: on/off, font size, corner (refused when taken).
 */
public final class SimpleTextDescriptionFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Installed before the XML is read, so the initial values come from this store.
        getPreferenceManager().setPreferenceDataStore(new PrefsDataStore(requireContext()));
        setPreferencesFromResource(R.xml.pref_overlay_text_description, rootKey);
        Preference position = findPreference("OVERLAY_DISPLAY_POSITION_DESCRIPTION");
        // Skipped quietly when the key is not in the XML.
        if (position != null) {
            position.setOnPreferenceChangeListener(new OverlayPositionListener(this));
        }
    }
}
