package app.overlay;

import androidx.fragment.app.DialogFragment;

import app.billing.ui.SettingsHost;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;

import docstore.DocSnapshot;
import docstore.SnapshotListener;

import java.util.Objects;

import compat.Logger;

import model.StoredDocument;

import runtime.Intrinsics;

import support.ValueReader;

/**
 * Listens for the API key document; on error it closes the dialog and shows a message, and on a
 * committed snapshot it hands the stored key to the fragment.
 */
public final class ApiKeyCallback implements SnapshotListener {
    public final SetOverlayWidgetStepForWeatherFragment fragment;

    public ApiKeyCallback(SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment) {
        this.fragment = setOverlayWidgetStepForWeatherFragment;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        DocSnapshot snapshot = (DocSnapshot) obj;
        SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = this.fragment;
        if (firebaseFirestoreException != null) {
            Logger.logException(firebaseFirestoreException);
            DialogFragment dialogFragment = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                // Message is built from resource 2131886442 with resource 2131886275 as its format
                // argument.
                String string = setOverlayWidgetStepForWeatherFragment.getString(2131886442, setOverlayWidgetStepForWeatherFragment.getString(2131886275));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                SettingsHost settingsHost = setOverlayWidgetStepForWeatherFragment.host;
                if (settingsHost != null) {
                    settingsHost.showMessage((String) null, string, ApiKeyCallback.class.getSimpleName());
                    return;
                }
                // An unset host or dialog is reported like an unset Kotlin lateinit property, with
                // the names as given here.
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("dialogFragment");
            throw null;
        } else if ((snapshot == null || !snapshot.metadata.hasPendingWrites) && snapshot != null) {
            StoredDocument document = snapshot.document;
            if (document != null) {
                Object obj2 = new ValueReader(snapshot.firestore).convertFields(document.data.toValue().getMapValue().getFieldsMap()).get("apikey");
                // A document without an apikey field throws here instead of passing null on.
                Objects.requireNonNull(obj2);
                SetOverlayWidgetStepForWeatherFragment._access$getAPIKey(setOverlayWidgetStepForWeatherFragment, (String) obj2);
            }
        }
    }
}
