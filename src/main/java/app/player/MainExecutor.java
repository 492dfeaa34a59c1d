/*
 * Builds one shared instance once, in a static initializer, from a new TaskQueue created with the
 * value 5 and the main-thread Looper, and exposes the queue as a public field.
 */
package app.player;

import tasks.TaskQueue;

import android.os.Looper;

public final class MainExecutor
{
	public static final MainExecutor INSTANCE;

	public final TaskQueue executor;

	static
	{
		TaskQueue queue = new TaskQueue( 5 );
		Looper loop = Looper.getMainLooper();
		INSTANCE = new MainExecutor( queue, loop );
	}

	public MainExecutor( TaskQueue executor, Looper looper )
	{
		this.executor = executor;
	}
}
