package tasks

import android.content.Context
import android.os.Handler
import callbacks.TaskCallbackHandler
import requests.TaskRequest
import java.util.concurrent.Executors

/**
 * Runs a [TaskRequest] off the main thread and hands its result to the callback on [handler].
 */
object TaskRunner {
    /**
     * One thread: requests run one at a time, in order; the executor is never shut down.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun start(context: Context, request: TaskRequest, callback: TaskCallbackHandler, handler: Handler) {
        // Application context, so the queued work holds no activity.
        val appContext = context.applicationContext
        executor.execute {
            val album = request.run(appContext)
            // The result, null when no album matched, is delivered on the handler's thread.
            handler.post { callback.onResult(album) }
        }
    }
}
