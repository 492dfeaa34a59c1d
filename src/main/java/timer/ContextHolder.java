package timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One-shot count-down timer: start() runs the task once after the delay on its own thread; cancel()
 * stops it. The executor is shut down once the task has run, so a live executor means pending.
 */
public final class ContextHolder {
    public final Runnable task;
    public final long delayMillis;
    public ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    public ContextHolder(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    public final void start() {
        final ScheduledExecutorService executor = this.executorService;
        executor.schedule(() -> {
            try {
                task.run();
            } finally {
                executor.shutdown();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public final void cancel() {
        executorService.shutdownNow();
    }
}
