/*
 * Runs queued runnables one after another on the wrapped ExecutorService by chaining each as a
 * continuation of the previous task. By contrast, execute hands work straight to the executor with
 * no ordering.
 */
package app.tasks;

import android.support.v4.media.session.Tasks;

import app.task2.RunnableContinuation;

import tasks.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {

    public final ExecutorService executor;
    public final Object lock = new Object();
    public Task tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    // Chains each runnable after the previously queued one.
    public Task enqueue(Runnable runnable) {
        synchronized (lock) {
            // The lock makes reading and replacing tail one step, so two concurrent enqueues
            // cannot chain onto the same predecessor.
            Task task = tail.continueWith(executor, new RunnableContinuation(23, runnable));
            tail = task;
            return task;
        }
    }

    @Override
    public void execute(Runnable r) {
        executor.execute(r);
    }
}
