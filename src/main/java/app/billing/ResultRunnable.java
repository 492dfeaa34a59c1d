package app.billing;

import app.model.HttpRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posted by app.task.RequestRunnable case 4 (kind 14): hands an HttpRequest's result code and body
 * to its listener.
 */
public final class ResultRunnable implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public ResultRunnable(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        // Only kind 14 does anything; any other kind makes run a no-op. For kind 14, first must be
        // an HttpRequest and second an AtomicInteger, or the casts throw.
        if (kind == 14) {
            HttpRequest request = (HttpRequest) first;
            request.listener.onHttpResult(((AtomicInteger) second).get(), request.response);
        }
    }
}
