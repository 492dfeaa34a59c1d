package app.slideshow;

import kotlin.jvm.functions.Function0;

/**
 * Runs a retry step (a zero-argument function) when a delayed runner fires.
 */
public final class RetryRunnable implements Runnable {
    public final Function0<?> step;

    public RetryRunnable(Function0<?> step) {
        this.step = step;
    }

    @Override
    public final void run() {
        // The step's result is discarded, and anything it throws propagates to whatever runs this.
        step.invoke();
    }
}
