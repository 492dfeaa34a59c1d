/*
 * Timeout action for the weather widget fragment, run with that fragment as owner. The steps run
 * in a fixed order: dismiss, remove the listener when one is registered, delete the key document,
 * then show a timeout message tagged with this class's name. A null dialog stops it before any
 * step, and a null host stops it after the deletion, each with Kotlin's uninitialized-property
 * exception.
 */
package app.overlay;

import androidx.fragment.app.DialogFragment;

import app.settings.tv.SettingsHost;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;

import com.google.firebase.firestore.ListenerRegistration;

import kotlin.jvm.internal.Intrinsics;

/**
 * Time-out of the API key wait: closes the API key dialog, stops the document listener and deletes
 * the key document, then tells the host.
 */
public final class DismissCallback implements Runnable {
    public final SetOverlayWidgetStepForWeatherFragment owner;

    public DismissCallback(SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment) {
        this.owner = setOverlayWidgetStepForWeatherFragment;
    }

    @Override
    public final void run() {
        SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = this.owner;
        DialogFragment dialogFragment = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            // Removing the listener first means the following deletion delivers no further event
            // to ApiKeyCallback.
            if (setOverlayWidgetStepForWeatherFragment.apiKeyListener != null) {
                ListenerRegistration registration = setOverlayWidgetStepForWeatherFragment.apiKeyListener;
                Intrinsics.checkNotNull(registration);
                registration.remove();
            }
            setOverlayWidgetStepForWeatherFragment.deleteApiKeyDocument();
            SettingsHost settingsHost = setOverlayWidgetStepForWeatherFragment.host;
            if (settingsHost != null) {
                String string = setOverlayWidgetStepForWeatherFragment.getString(R.string.message_api_key_timeout);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                settingsHost.showMessage(null, string, DismissCallback.class.getSimpleName());
                return;
            }
            // Reached with no host: the dialog is already dismissed and the document deleted, but
            // no message is shown.
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dialogFragment");
        throw null;
    }
}
