package timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One-shot count-down timer: start() runs the action once after the delay on the timer's own
 * thread unless cancel() came first. The executor is shut down once the action has run, so a live
 * executor means a pending run.
 */
public final class OneShotTimer {
    public final Runnable action;
    public final long delayMillis;
    /**
     * One thread per timer; once shut down it cannot be started again, since schedule() would be
     * rejected.
     */
    public final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    public OneShotTimer(Runnable action, long delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
    }

    public final void start() {
        final ScheduledExecutorService executor = this.executorService;
        executor.schedule(() -> {
            try {
                // Covers a cancel() that lands after the task was picked up but before the action
                // runs.
                if (!executor.isShutdown()) {
                    action.run();
                }
            } finally {
                // In finally, so the thread ends even when the action throws.
                executor.shutdown();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public final void cancel() {
        // Drops a pending run and interrupts a running action.
        executorService.shutdownNow();
    }
}
