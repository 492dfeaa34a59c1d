/*
 * Suspending block that logs a failed remote config fetch. c binds the message string to a fresh
 * copy, and h runs that copy immediately. o writes the message to the error log under the
 * SessionConfigFetcher tag and returns the unit value.
 */
package app.config;

import F5.p_2;

import android.util.Log;

public final class RemoteConfigErrorHandler extends z5.g_2 implements p_2 {
    public Object message;

    @Override
    public final x5.d_2 c(Object obj, x5.d_2 completion) {
        RemoteConfigErrorHandler remoteConfigErrorHandler = new RemoteConfigErrorHandler(2, completion);
        remoteConfigErrorHandler.message = obj;
        return remoteConfigErrorHandler;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        RemoteConfigErrorHandler remoteConfigErrorHandler = (RemoteConfigErrorHandler) c((String) obj, (x5.d_2) obj2);
        u5.k_2 unit = u5.k_2.a;
        remoteConfigErrorHandler.o(unit);
        return unit;
    }

    @Override
    public final Object o(Object obj) {
        p6.d_2.q(obj);
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + ((String) this.message));
        return u5.k_2.a;
    }

    /**
     * The base class receives arity; c always passes 2, matching the message and continuation that
     * h accepts.
     */
    public RemoteConfigErrorHandler(int arity, x5.d_2 completion) {
        super(arity, completion);
    }
}
