/*
 * One Function1 class whose variant field picks between two unrelated jobs, with target and
 * argument typed per job. Variant 0 expects the weather widget fragment as target and a String as
 * argument. It shows a non-cancelable SetAPIKeyDialogFragment holding the title and a QR bitmap
 * made from that string, then attaches ApiKeyCallback to the fragment's apiKeyDocument. Any other
 * variant expects a CallbackToFutureAdapter completer and a Deferred, and maps the completion
 * cause passed to invoke onto that completer.
 */
package app.overlay;

import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;

import kotlinx.coroutines.Deferred;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Variant 0 shows the API key dialog and starts listening on the key document; other variants
 * complete a future from a coroutine result. As an OnSuccessListener it runs after the key document
 * is written.
 */
public final class ShowApiKeyDialogAction extends Lambda implements Function1, OnSuccessListener {
    /**
     * Only 0 has its own branch; every other value takes the future-completion branch.
     */
    public final int variant;
    public final Object target;
    public final Object argument;

    public ShowApiKeyDialogAction(Object target, int variant, Object argument) {
        // Lambda arity 1, matching Function1.
        super(1);
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onSuccess(Object result) {
        // The success value goes straight to invoke; variant 0 ignores it.
        invoke(result);
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = (SetOverlayWidgetStepForWeatherFragment) this.target;
                // Each call creates a fresh dialog and overwrites any previous reference.
                setOverlayWidgetStepForWeatherFragment.apiKeyDialog = new SetAPIKeyDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", setOverlayWidgetStepForWeatherFragment.getString(R.string.dialog_title_set_api_key));
                bundle.putParcelable("KEY_BITMAP", SetOverlayWidgetStepForWeatherFragment.createQRImage(setOverlayWidgetStepForWeatherFragment, (String) this.argument));
                SetAPIKeyDialogFragment dialog = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
                if (dialog != null) {
                    dialog.setArguments(bundle);
                    SetAPIKeyDialogFragment dialog2 = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
                    if (dialog2 != null) {
                        // The user cannot cancel it, so it stays up until code dismisses it, as
                        // ApiKeyCallback's error path and DismissCallback do.
                        dialog2.setCancelable(false);
                        SetAPIKeyDialogFragment dialog3 = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
                        if (dialog3 != null) {
                            dialog3.show(setOverlayWidgetStepForWeatherFragment.getChildFragmentManager(), "TAG_DIALOG_API_KEY");
                            DocumentReference docRef = setOverlayWidgetStepForWeatherFragment.apiKeyDocument;
                            if (docRef != null) {
                                ApiKeyCallback callback = new ApiKeyCallback(setOverlayWidgetStepForWeatherFragment);
                                // The listener is attached after the dialog exists, so its error
                                // path has a dialog to dismiss. The registration is kept for
                                // DismissCallback to remove.
                                setOverlayWidgetStepForWeatherFragment.apiKeyListener = docRef.addSnapshotListener(callback);
                                return Unit.INSTANCE;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("docRef");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("dialogFragment");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("dialogFragment");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("dialogFragment");
                throw null;
            default:
                // A null cause means the Deferred completed normally.
                Throwable th = (Throwable) obj;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.target;
                if (th == null) {
                    // getCompleted throws if the Deferred has not finished, so this branch must
                    // run after completion.
                    Object value = ((Deferred) this.argument).getCompleted();
                    completer.set(value);
                } else if (th instanceof CancellationException) {
                    // Cancellation maps to a cancelled future rather than an exceptional one.
                    completer.setCancelled();
                } else {
                    completer.setException(th);
                }
                return Unit.INSTANCE;
        }
    }
}
