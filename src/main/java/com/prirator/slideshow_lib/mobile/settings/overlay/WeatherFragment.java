/*
 * Lets the user set the weather API key and location for an overlay widget, and saves either value
 * only after a test weather request with it succeeds. onCreatePreferences loads apiKey and
 * location from prefs and hooks click listeners on the two rows; for subscribers it instead hides
 * the key category and takes the key from MasterKeyDecoder. A positive edit-text dialog records
 * dialogTag and dialogInput and starts requestCurrentWeather. The success callback reads those
 * same two fields to decide what to store, so they are the state shared between the dialog and the
 * OpenWeatherMap callbacks. A failure clears dialogInput and shows an error naming the setting.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import kotlin.jvm.internal.Intrinsics;

import app.settings.MobileSettingsHost;

import app.settings.preferences.WeatherPreferenceClickListener;

import app.weather.OpenWeatherMapCallback;
import app.weather.OpenWeatherMapClient;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.EditTextDialogListener;

import app.prefs.PrefsHelper;

import app.slideshow.data.WeatherData;

import java.util.ArrayList;

import app.security.MasterKeyDecoder;

public final class WeatherFragment extends PreferenceFragmentCompat implements EditTextDialogListener, OpenWeatherMapCallback {
    /**
     * Key used for requests, read from prefs or decoded for subscribers, and replaced only by a
     * key that passed a test request.
     */
    public String apiKey;
    public Preference apiKeyPreference;
    /**
     * Text from the last accepted dialog, held until a weather callback decides whether to save
     * it; cleared on failure.
     */
    public String dialogInput;
    /**
     * Tag of the last accepted dialog; it picks the branch in both current-weather callbacks.
     */
    public String dialogTag;
    /**
     * Current location name, "tokyo" when nothing has been stored yet.
     */
    public String location;
    public Preference locationPreference;
    /**
     * Host activity set in onAttach; every use below throws if it is still null.
     */
    public MobileSettingsHost parent;

    /**
     * The host activity must implement MobileSettingsHost; attaching to any other context fails here with
     * a ClassCastException.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (MobileSettingsHost) context;
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be inflated before any findPreference call, so the keys looked up below
        // must exist in that resource; checkNotNull turns a missing one into a
        // NullPointerException.
        setPreferencesFromResource(R.xml.pref_overlay_widget_weather_current, rootKey);
        MobileSettingsHost overlayHost = this.parent;
        if (overlayHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        } else if (!overlayHost.isPurchaseEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
            // Non-subscribers supply their own key: the stored one is shown in the summary and the
            // row gets a click listener.
            MobileSettingsHost overlayHost2 = this.parent;
            if (overlayHost2 != null) {
                // An unset key reads as "", which the check below treats as no key, so the summary
                // from the XML stays in place.
                this.apiKey = PrefsHelper.getStringPref(overlayHost2, "OPEN_WEATHER_MAP_API_KEY", "");
                Preference findPreference = findPreference("SUB_ACTION_API_KEY_DIRECT");
                Intrinsics.checkNotNull(findPreference);
                this.apiKeyPreference = findPreference;
                if (!Intrinsics.areEqual(this.apiKey, "")) {
                    Preference preference = this.apiKeyPreference;
                    if (preference == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("setApiKey");
                        throw null;
                    } else {
                        // Example: a stored key "abc" gives the formatted current-value text
                        // followed by ": abc".
                        preference.setSummary(Intrinsics.stringPlus(getString(R.string.settings_current_value, getString(R.string.select_title_weather_api_key)), Intrinsics.stringPlus(": ", this.apiKey)));
                    }
                }
                Preference preference2 = this.apiKeyPreference;
                if (preference2 != null) {
                    // One listener class serves both rows and is told apart only by its second
                    // argument, 0 here and 1 for the location row.
                    preference2.setOnPreferenceClickListener(new WeatherPreferenceClickListener(this, 0));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("setApiKey");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
        } else {
            // Subscribers don't manage a key, so the whole key category is hidden.
            Preference findPreference2 = findPreference("SUB_ACTIONS_API_KEY");
            Intrinsics.checkNotNull(findPreference2);
            ((PreferenceCategory) findPreference2).setVisible(false);
            String str2 = null;
            try {
                // A decoding failure is swallowed, leaving apiKey null.
                str2 = MasterKeyDecoder.decode("C2ku8FlNwrTY8C9d6AVgsqsvpUGJlsJSuYK0qnx7GK2CsNDbybCyxMNc+rsTbwoa");
            } catch (Exception ignored) {
            }
            this.apiKey = str2;
        }
        MobileSettingsHost host = this.parent;
        if (host != null) {
            // Location falls back to "tokyo" when none was saved, giving a summary of the
            // current-value text plus ": tokyo".
            this.location = PrefsHelper.getStringPref(host, "OPEN_WEATHER_MAP_LOCATION", "tokyo");
            Preference locationPreference = findPreference("SUB_ACTION_LOCATION_SET");
            Intrinsics.checkNotNull(locationPreference);
            this.locationPreference = locationPreference;
            if (this.location != null) {
                locationPreference.setSummary(Intrinsics.stringPlus(getString(R.string.settings_current_value, getString(R.string.select_title_location)), Intrinsics.stringPlus(": ", this.location)));
            }
            Preference preference = this.locationPreference;
            if (preference != null) {
                preference.setOnPreferenceClickListener(new WeatherPreferenceClickListener(this, 1));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("setLocation");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
    }

    @Override // app.dialog.listeners.EditTextDialogListener
    public void onEditTextDialogButtonClick(String editTextDialogTag, boolean isPositiveButton, String newData) {
        // Negative buttons and null or empty input are ignored, so dialogTag and dialogInput keep
        // their earlier values.
        if (isPositiveButton) {
            if (!(newData == null || Intrinsics.areEqual(newData, ""))) {
                this.dialogTag = editTextDialogTag;
                this.dialogInput = newData;
                // A new client is made per request with this fragment as its callback; the answer
                // comes back through one of the current-weather methods below.
                OpenWeatherMapClient openWeatherMapClient = new OpenWeatherMapClient(this);
                if (Intrinsics.areEqual(editTextDialogTag, "TAG_DIALOG_API_KEY")) {
                    String newKey = this.dialogInput;
                    Intrinsics.checkNotNull(newKey);
                    // A new key is tested by fetching the current weather for London, and it is
                    // saved only if that request succeeds.
                    openWeatherMapClient.requestCurrentWeather(newKey, "London");
                } else if (Intrinsics.areEqual(editTextDialogTag, "TAG_DIALOG_LOCATION")) {
                    // A new location is checked with the key already in apiKey, which must be
                    // non-null at this point.
                    String key = this.apiKey;
                    Intrinsics.checkNotNull(key);
                    String newLocation = this.dialogInput;
                    Intrinsics.checkNotNull(newLocation);
                    openWeatherMapClient.requestCurrentWeather(key, newLocation);
                }
            }
        }
    }

    /**
     * Runs when a test request fails; the message depends only on dialogTag, not on resultCode or
     * resultData.
     */
    @Override // weather.OpenWeatherMapCallback
    public void onOpenWeatherMapFailedForCurrentWeather(int resultCode, String resultData) {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        // Dropping dialogInput discards the rejected value; nothing is written to prefs.
        this.dialogInput = null;
        // Any tag other than the location tag, including null, yields the API key failure text.
        String message = Intrinsics.areEqual(this.dialogTag, "TAG_DIALOG_LOCATION") ? getString(R.string.failed_to_set_location) : getString(R.string.failed_to_set_api_key);
        Intrinsics.checkNotNull(message);
        MobileSettingsHost overlayHost = this.parent;
        if (overlayHost != null) {
            overlayHost.showMessageDialog(null, message, "WeatherFragment");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
    }

    /**
     * This fragment only calls requestCurrentWeather, so forecast outcomes are left unhandled.
     */
    @Override // weather.OpenWeatherMapCallback
    public void onOpenWeatherMapFailedForForecast(int resultCode, String resultData) {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
    }

    @Override // weather.OpenWeatherMapCallback
    public void onOpenWeatherMapFinishedForForecast(ArrayList<WeatherData> arrayList) {
    }

    /**
     * Saves whichever setting the last dialog was for, now that the test request with it has
     * worked.
     */
    @Override // weather.OpenWeatherMapCallback
    public void onOpenWeatherMapFinishedForCurrentWeather(WeatherData weatherData) {
        String message;
        // Only the location tag selects this branch; any other dialogTag is handled as an API key
        // result.
        if (Intrinsics.areEqual(this.dialogTag, "TAG_DIALOG_LOCATION")) {
            this.location = this.dialogInput;
            MobileSettingsHost overlayHost = this.parent;
            if (overlayHost != null) {
                String newLocation = this.dialogInput;
                Intrinsics.checkNotNull(newLocation);
                // The location name is stored together with the latitude and longitude the API
                // returned for it.
                PrefsHelper.putStringPref(overlayHost, "OPEN_WEATHER_MAP_LOCATION", newLocation);
                MobileSettingsHost overlayHost2 = this.parent;
                if (overlayHost2 != null) {
                    Intrinsics.checkNotNull(weatherData);
                    PrefsHelper.putDoublePref(overlayHost2, "OPEN_WEATHER_MAP_LOCATION_LATITUDE", weatherData.latitude);
                    MobileSettingsHost overlayHost3 = this.parent;
                    if (overlayHost3 != null) {
                        PrefsHelper.putDoublePref(overlayHost3, "OPEN_WEATHER_MAP_LOCATION_LONGITUDE", weatherData.longitude);
                        Preference preference = this.locationPreference;
                        if (preference != null) {
                            // The summary is refreshed at once, so the row shows the new value
                            // without reloading the screen.
                            preference.setSummary(Intrinsics.stringPlus(getString(R.string.settings_current_value, getString(R.string.select_title_location)), Intrinsics.stringPlus(": ", this.location)));
                            message = getString(R.string.setting_succeeded_message, getString(R.string.weather_location_label));
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("setLocation");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
        } else {
            // The tested key replaces apiKey in memory and in prefs, and later location checks use
            // it.
            this.apiKey = this.dialogInput;
            MobileSettingsHost overlayHost = this.parent;
            if (overlayHost != null) {
                String newKey = this.dialogInput;
                Intrinsics.checkNotNull(newKey);
                PrefsHelper.putStringPref(overlayHost, "OPEN_WEATHER_MAP_API_KEY", newKey);
                Preference preference = this.apiKeyPreference;
                if (preference != null) {
                    preference.setSummary(Intrinsics.stringPlus(getString(R.string.settings_current_value, getString(R.string.select_title_weather_api_key)), Intrinsics.stringPlus(": ", this.apiKey)));
                    message = getString(R.string.setting_succeeded_message, getString(R.string.weather_api_key));
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("setApiKey");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
        }
        // Both branches assign message, so the confirmation dialog always has a message.
        MobileSettingsHost overlayHost = this.parent;
        if (overlayHost != null) {
            overlayHost.showMessageDialog(null, message, "WeatherFragment");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
    }
}
