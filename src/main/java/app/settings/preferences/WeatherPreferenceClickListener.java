/*
 * Handles clicks on two preferences of a WeatherFragment, chosen by the index given at
 * construction. Index 0 opens a text-entry dialog for the weather API key, and any other value
 * opens one for the location. Each dialog takes its current text from the fragment's apiKey or
 * location field. Both are shown on the fragment's child fragment manager under distinct tags.
 */
package app.settings.preferences;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.settings.MobileSettingsHost;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherPreferenceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Any value other than 0, negatives included, takes the location branch.
     */
    public final int index;
    public final WeatherFragment fragment;

    public WeatherPreferenceClickListener(WeatherFragment instance, int index) {
        this.index = index;
        this.fragment = instance;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (index) {
            case 0 -> {
                WeatherFragment instance = this.fragment;
                Intrinsics.checkNotNullParameter(instance, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                EditTextDialogFragment editTextDialogFragment = new EditTextDialogFragment();
                Bundle bundle = new Bundle();
                // TAG_TITLE, TAG_MESSAGE and TAG_CURRENT_TEXT are the arguments
                // EditTextDialogFragment is handed; a null apiKey is stored as a null string.
                bundle.putString("TAG_TITLE", instance.getString(R.string.LABEL_WEATHER_API_KEY));
                bundle.putString("TAG_MESSAGE", instance.getString(R.string.LABEL_WEATHER_API_KEY_INFO_TEXT));
                bundle.putString("TAG_CURRENT_TEXT", instance.apiKey);
                editTextDialogFragment.setArguments(bundle);
                // Non-cancelable, so back presses and touches outside the dialog do not dismiss
                // it.
                editTextDialogFragment.setCancelable(false);
                FragmentManager childFragmentManager = instance.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                editTextDialogFragment.show(childFragmentManager, "TAG_DIALOG_API_KEY");
                return true;
            }
            default -> {
                WeatherFragment instance = this.fragment;
                Intrinsics.checkNotNullParameter(instance, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                String str = instance.apiKey;
                // The location can only be edited once an API key is set.
                if (str == null || Intrinsics.areEqual(str, "")) {
                    String string = instance.getString(R.string.TOAST_ADD_YOUR_API_KEY);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // If parent is still unset, the click ends in an uninitialized-property
                    // exception instead of showing the message.
                    MobileSettingsHost overlayHost = instance.parent;
                    if (overlayHost != null) {
                        overlayHost.showMessageDialog((String) null, string, "WeatherFragment");
                        // Returns true so the click counts as handled even though no dialog
                        // opened.
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                EditTextDialogFragment editTextDialogFragment = new EditTextDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TAG_TITLE", instance.getString(R.string.LABEL_WEATHER_LOCATION));
                bundle.putString("TAG_MESSAGE", instance.getString(R.string.LABEL_WEATHER_LOCATION_INFO_TEXT));
                bundle.putString("TAG_CURRENT_TEXT", instance.location);
                editTextDialogFragment.setArguments(bundle);
                // Non-cancelable for the same reason as the API key dialog; the tag
                // TAG_DIALOG_LOCATION keeps it distinct from TAG_DIALOG_API_KEY.
                editTextDialogFragment.setCancelable(false);
                FragmentManager childFragmentManager = instance.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                editTextDialogFragment.show(childFragmentManager, "TAG_DIALOG_LOCATION");
                return true;
            }
        }
    }
}
