/*
 * Firestore listener on the API key document of the weather widget setup fragment. A listen error
 * is recorded, closes the fragment's API key dialog and shows a send-failure message through the
 * fragment's host. A snapshot that exists and has no pending local writes hands its apikey field
 * to the fragment's onApiKeyValue.
 */
package app.overlay;

import androidx.fragment.app.DialogFragment;

import app.settings.tv.SettingsHost;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;

import java.util.Objects;

import compat.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class ApiKeyCallback implements EventListener<DocumentSnapshot> {
    public final SetOverlayWidgetStepForWeatherFragment fragment;

    public ApiKeyCallback(SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment) {
        this.fragment = setOverlayWidgetStepForWeatherFragment;
    }

    @Override
    public final void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException firebaseFirestoreException) {
        SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = this.fragment;
        if (firebaseFirestoreException != null) {
            Logger.recordException(firebaseFirestoreException);
            DialogFragment dialogFragment = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
            // A null dialog or, below, a null host raises Kotlin's uninitialized-property
            // exception; the throw null after each is never reached.
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                // Message is built from resource R.string.message_api_key_send_failed with resource R.string.weather_api_key as its format
                // argument.
                String string = setOverlayWidgetStepForWeatherFragment.getString(R.string.message_api_key_send_failed, setOverlayWidgetStepForWeatherFragment.getString(R.string.weather_api_key));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                SettingsHost settingsHost = setOverlayWidgetStepForWeatherFragment.host;
                if (settingsHost != null) {
                    // The message is tagged with this class's simple name.
                    settingsHost.showMessage(null, string, ApiKeyCallback.class.getSimpleName());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("dialogFragment");
            throw null;
        } else if ((snapshot == null || !snapshot.getMetadata().hasPendingWrites()) && snapshot != null) {
            if (snapshot.exists()) {
                Object apiKey = snapshot.get("apikey");
                // A missing or null apikey field throws NullPointerException, and a non-string
                // value fails the String cast.
                Objects.requireNonNull(apiKey);
                SetOverlayWidgetStepForWeatherFragment.onApiKeyValue(setOverlayWidgetStepForWeatherFragment, (String) apiKey);
            }
        }
    }
}
