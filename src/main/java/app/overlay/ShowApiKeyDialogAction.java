package app.overlay;

import android.os.Bundle;

import app.task2.ListenFunction;

import callbacks.DefaultExecutors;

import checks.Require;

import clients.DispatcherHolder;

import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;

import coroutines.AsyncValue;

import docstore.DocRef;
import docstore.Registration;
import docstore.SnapshotAdapter;

import executors.CallbackExecutor;

import functions.Function1;

import futures.FutureCompleter;
import futures.TrackedFuture;

import java.util.concurrent.CancellationException;

import lang.Unit;

import query.AsyncEventListener;
import query.DocQuery;
import query.ListenConfig;
import query.StoreClient;

import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Variant 0 shows the API key dialog and starts listening on the key document; other variants
 * complete a future from a coroutine result.
 */
public final class ShowApiKeyDialogAction extends Lambda implements Function1 {
    public final int variant;
    public final Object target;
    public final Object argument;

    public ShowApiKeyDialogAction(Object target, int variant, Object argument) {
        super(1);
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = (SetOverlayWidgetStepForWeatherFragment) this.target;
                setOverlayWidgetStepForWeatherFragment.apiKeyDialog = new SetAPIKeyDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", setOverlayWidgetStepForWeatherFragment.getString(2131886271));
                bundle.putParcelable("KEY_BITMAP", SetOverlayWidgetStepForWeatherFragment._access$createQRImage(setOverlayWidgetStepForWeatherFragment, (String) this.argument));
                SetAPIKeyDialogFragment dialog = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
                if (dialog != null) {
                    dialog.setArguments(bundle);
                    SetAPIKeyDialogFragment dialog2 = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
                    if (dialog2 != null) {
                        // Not cancelable, so the only close path is the dismiss callback, which
                        // also removes the listener.
                        dialog2.setCancelable(false);
                        SetAPIKeyDialogFragment dialog3 = setOverlayWidgetStepForWeatherFragment.apiKeyDialog;
                        if (dialog3 != null) {
                            dialog3.show(setOverlayWidgetStepForWeatherFragment.getChildFragmentManager(), "TAG_DIALOG_API_KEY");
                            DocRef docRef = setOverlayWidgetStepForWeatherFragment.apiKeyDocument;
                            if (docRef != null) {
                                ApiKeyCallback callback = new ApiKeyCallback(setOverlayWidgetStepForWeatherFragment);
                                CallbackExecutor executor = DefaultExecutors.CALLBACK;
                                Require.notNull(executor, "Provided executor must not be null.");
                                ListenConfig config = new ListenConfig();
                                // Metadata-only changes are excluded, so the callback fires only
                                // when document data changes.
                                config.includeMetadataChanges = false;
                                config.includeQueryMetadataChanges = false;
                                config.source = 1;
                                SnapshotAdapter adapter = new SnapshotAdapter(docRef, callback);
                                AsyncEventListener listener = new AsyncEventListener(executor, adapter);
                                DocQuery docQuery = DocQuery.atPath(docRef.key.path);
                                ListenFunction listen = new ListenFunction(docQuery, config, listener);
                                DispatcherHolder holder = docRef.firestore.clientHolder;
                                Object registration;
                                // Client creation and listen registration share the holder lock,
                                // so concurrent calls start one client.
                                synchronized (holder) {
                                    holder.ensureClient();
                                    registration = listen.apply((StoreClient) holder.client);
                                }
                                // Kept so the dismiss path can remove the listener later.
                                setOverlayWidgetStepForWeatherFragment.pendingCallback = (Registration) registration;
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
                Throwable th = (Throwable) obj;
                FutureCompleter completer = (FutureCompleter) this.target;
                // A null throwable means normal completion, so getCompleted returns the value
                // without blocking.
                if (th == null) {
                    Object value = ((AsyncValue) this.argument).getCompleted();
                    completer.attempted = true;
                    TrackedFuture future = completer.future;
                    if (future != null && future.delegate.set(value)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellation = null;
                    }
                } else if (th instanceof CancellationException) {
                    completer.attempted = true;
                    TrackedFuture future2 = completer.future;
                    // In each branch the completer drops its references only if this call actually
                    // completed the future.
                    if (future2 != null && future2.delegate.cancel(true)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellation = null;
                    }
                } else {
                    completer.attempted = true;
                    TrackedFuture future3 = completer.future;
                    if (future3 != null && future3.delegate.setException(th)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellation = null;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
