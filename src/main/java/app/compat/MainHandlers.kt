/*
 * Builds main-looper handlers whose messages are marked asynchronous, picking the construction
 * route by API level. The object's init creates one such handler for the main looper and wraps it
 * in MainThreadHandler, and runCatching discards any exception, so loading the object does not
 * fail even if reflection fails.
 */
package app.compat

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object MainHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Build the main-thread handler eagerly; any failure is ignored
        runCatching {
            val handler: Handler = createHandler(Looper.getMainLooper())
            MainThreadHandler(handler)
        }.getOrNull()
    }

    // Creates an asynchronous handler, falling back to a plain one when unavailable
    fun createHandler(looper: Looper): Handler {
        // From API 28, Handler.createAsync is looked up by reflection and invoked with a null
        // receiver because it is a static method.
        if (SDK_INT >= Build.VERSION_CODES.P) {
            val method: Method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
        return try {
            // Below API 28, the constructor taking a boolean async flag is reached reflectively,
            // and passing true with a null callback gives the same kind of handler.
            val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
            constructor.newInstance(looper, null, true)
        } catch (exception: java.lang.NoSuchMethodException) {
            // Only a missing constructor falls back to a plain synchronous Handler; other
            // reflection exceptions reach the caller.
            Handler(looper)
        }
    }

}
