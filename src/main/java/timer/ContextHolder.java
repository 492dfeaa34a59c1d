package timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One-shot count-down timer: start() runs the loader once after the delay on the timer's own
 * thread unless cancel() came first. The executor is shut down once the loader has run, so a live
 * executor means a pending run.
 */
public final class ContextHolder {
    public final Runnable loader;
    public final long delayMillis;
    public final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    public ContextHolder(Runnable loader, long delayMillis) {
        this.loader = loader;
        this.delayMillis = delayMillis;
    }

    public final void start() {
        final ScheduledExecutorService executor = this.executorService;
        executor.schedule(() -> {
            try {
                if (!executor.isShutdown()) {
                    loader.run();
                }
            } finally {
                executor.shutdown();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public final void cancel() {
        executorService.shutdownNow();
    }
}
