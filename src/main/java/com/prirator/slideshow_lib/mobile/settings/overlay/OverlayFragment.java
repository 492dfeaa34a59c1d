package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

/**
 * Overlay page: the text overlays, the widgets, the weather setup and the fonts, each its own page.
 */
public final class OverlayFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // No data store is set here; each overlay page sets its own PrefsDataStore.
        setPreferencesFromResource(R.xml.pref_overlay, rootKey);
    }
}
