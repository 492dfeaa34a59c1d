package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.dialog.listeners.ConfirmDialogListener;
import app.prefs.PrefsHelper;
import app.settings.MobileSettingsHost;
import app.settings.PreferenceHandler;

import com.prirator.slideshow_lib.R;

/**
 * Top page of the phone settings: albums, photo count, the slideshow preferences, overlays, data
 * management, about and finish. An interval under 20 seconds waits for the subscription.
 */
public final class TopFragment extends PreferenceFragmentCompat implements ConfirmDialogListener {
    public MobileSettingsHost parent;
    /** The interval chosen while the subscription purchase is asked for. */
    public String driftDelay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (MobileSettingsHost) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Set before the XML is loaded, so the preferences read and write their values through
        // this store.
        getPreferenceManager().setPreferenceDataStore(new PrefsDataStore(requireContext()));
        setPreferencesFromResource(R.xml.pref_top, rootKey);
        Preference interval = findPreference("DRIFT_DELAY");
        if (interval != null) {
            // The numbers 0, 1 and 2 choose the PreferenceHandler action: interval change, about
            // click and finish click.
            interval.setOnPreferenceChangeListener(new PreferenceHandler(this, 0));
        }
        Preference about = findPreference("KEY_ABOUT");
        if (about != null) {
            about.setOnPreferenceClickListener(new PreferenceHandler(this, 1));
        }
        Preference finish = findPreference("KEY_FINISH");
        if (finish != null) {
            finish.setOnPreferenceClickListener(new PreferenceHandler(this, 2));
        }
    }

    /** The purchase confirm for a short interval: OK starts the subscription purchase. */
    @Override
    public void onDialogButtonClick(boolean isPositiveButton, String dialogTag) {
        // OK keeps driftDelay until purchaseFinished; any other button drops it.
        if (isPositiveButton) {
            this.parent.startPurchase("PURCHASE_TYPE_SUBSCRIPTION");
        } else {
            this.driftDelay = null;
        }
    }

    /** After a purchase the waiting interval is saved when the subscription is now owned. */
    public final void purchaseFinished() {
        String value = this.driftDelay;
        // Saved only when a value is waiting and the subscription is owned.
        if (value != null && this.parent.isPurchaseEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
            // Written to the prefs first and then shown in the list; the entry must parse as an
            // int.
            PrefsHelper.putIntPref(Integer.parseInt(value), this.parent, "DRIFT_DELAY");
            ListPreference interval = findPreference("DRIFT_DELAY");
            if (interval != null) {
                interval.setValue(value);
            }
        }
        // Cleared on every call, so a later purchase never saves an old interval.
        this.driftDelay = null;
    }
}
