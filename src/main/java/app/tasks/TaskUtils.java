/*
 * Combines two tasks into one returned task backed by a TaskCompletionSource. The continuations of
 * both inputs are run through a single static DirectExecutor.
 */
package app.tasks;

import app.task2.WhenFirstListener;

import executors.DirectExecutor;

import holders.ResultHolder;

import tasks.Task;
import tasks.TaskCompletionSource;

import tokens.CompletionToken;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskUtils {

    public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();

    // Both tasks continue into the same listener, which settles the shared source.
    public static Task whenFirst(Task task1, Task task2) {
        ResultHolder holder = new ResultHolder(18);
        // The source is built from the holder's value cast to a completion token, and the same
        // holder is passed to the listener.
        TaskCompletionSource source = new TaskCompletionSource((CompletionToken) holder.value);
        // A flag starting false, shared by both continuations through the one listener instance.
        AtomicBoolean done = new AtomicBoolean(false);
        WhenFirstListener listener = new WhenFirstListener(source, done, holder, 8);
        task1.continueWith(DIRECT_EXECUTOR, listener);
        task2.continueWith(DIRECT_EXECUTOR, listener);
        return source.task;
    }
}
