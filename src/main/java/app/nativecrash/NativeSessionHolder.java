/*
 * Forwards native crash session queries to a delegate held in an AtomicReference, and answers with
 * NO_OP or false while none is stored. The constructor registers an IndexedCallback with the
 * registry. Opening a session is not forwarded; it is queued on that same registry through
 * whenAvailable, after a verbose log line.
 */
package app.nativecrash;

import android.util.Log;

import app.task2.IndexedCallback;

import core.DeferredComponent;

import java.util.concurrent.atomic.AtomicReference;

import report.SessionData;

import sessions.NativeSessionOpenTask;

import strings.Texts;

public final class NativeSessionHolder {
    public static final NativeSession NO_OP = new NativeSession();
    /**
     * Each query reads the reference once into a local, so a delegate stored concurrently is
     * either fully used or not used at all for that call.
     */
    public final AtomicReference delegate = new AtomicReference(null);
    public final DeferredComponent dispatcher;

    public NativeSessionHolder(DeferredComponent registry) {
        this.dispatcher = registry;
        registry.whenAvailable(new IndexedCallback(18, this));
    }

    public final NativeSession getSession(String sessionId) {
        NativeSessionHolder nativeSessionHolder = (NativeSessionHolder) this.delegate.get();
        return nativeSessionHolder == null ? NO_OP : nativeSessionHolder.getSession(sessionId);
    }

    public final boolean isReady() {
        NativeSessionHolder nativeSessionHolder = (NativeSessionHolder) this.delegate.get();
        return nativeSessionHolder != null && nativeSessionHolder.isReady();
    }

    public final boolean isFeatureEnabled(String sessionId) {
        NativeSessionHolder nativeSessionHolder = (NativeSessionHolder) this.delegate.get();
        return nativeSessionHolder != null && nativeSessionHolder.isFeatureEnabled(sessionId);
    }

    public final void openNativeSession(String sessionId, long timestamp, SessionData sessionData) {
        String message = Texts.concat("Deferring native open session: ", sessionId);
        // Level 2 is Log.VERBOSE; the message string is built even when this level is off.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        this.dispatcher.whenAvailable(new NativeSessionOpenTask(sessionId, timestamp, sessionData));
    }
}
