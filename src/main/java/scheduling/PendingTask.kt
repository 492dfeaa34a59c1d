package scheduling

import android.os.Handler

/**
 * The next slideshow step, run once on [handler] after [delayMillis]; when the current media was
 * not ready yet the step runs at once.
 */
class PendingTask(
    private val block: () -> Unit,
    private val isReady: Boolean,
    private val delayMillis: Int,
    private val handler: Handler,
) : Runnable {
    fun start() {
        // Not ready means zero delay: still posted to the queue, never run inline.
        handler.postDelayed(this, if (isReady) delayMillis.toLong() else 0L)
    }

    override fun run() {
        block()
    }
}
