/*
 * A single Runnable covers four deferred deliveries picked by kind, and code and payload mean
 * different things in each branch. Kind 0 hands a serializable payload to a ResultForwarder's
 * target, and kind 1 routes a stream message by code. Kind 2 delivers an activity result by
 * request code, and any other kind turns an intent-sender failure into a cancelled result.
 */
package app.intent

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import app.activity.ComponentActivityHost
import app.outcome.ResultPayload
import app.remote.StreamClient
import app.result.CallbackEntry
import app.result.ResultCallback
import app.stream.ContextHolder
import com.bumptech.glide.d_2
import com.google.protobuf.a_2
import java.io.Serializable

class DispatchRunnable(
    val code: Int,
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val cc = target as ResultForwarder
                val itemClick = cc.target
                itemClick.deliver(code, payload as Serializable?)
            }
            1 -> {
                val trace = target as ContextHolder
                val caller = trace.client as StreamClient

                val simpleName = caller.javaClass.simpleName
                val identityHash = System.identityHashCode(caller)

                d_2.i(1, simpleName, "(%x) Stream received (%s): %s", identityHash, code, payload)

                // Code 1 goes to onStreamMessage, and every other code, including 0 and negatives,
                // goes to onOtherStreamMessage.
                when (code) {
                    1 -> caller.onStreamMessage(payload as a_2)
                    else -> caller.onOtherStreamMessage(payload as a_2)
                }
            }
            2 -> {
                val registry = target as ComponentActivityHost
                val activityResult = (payload as ResultPayload).output
                // A request code with no registered key is ignored, so its result is dropped.
                val requestKey = registry.requestKeys.get(code) as String?
                if (requestKey != null) {
                    val callback = (registry.callbacks.get(requestKey) as CallbackEntry?)?.callback
                    if (callback == null) {
                        // With no callback registered, the result is kept in parsedResults under
                        // its key, replacing any earlier entry, and the key is removed from
                        // pendingResults.
                        registry.pendingResults.remove(requestKey)
                        registry.parsedResults.put(requestKey, activityResult)
                    } else {
                        // Removing the key from launchedKeys both checks and clears the launch, so
                        // a registered callback gets at most one result per launch and none for
                        // keys that were never launched.
                        if (registry.launchedKeys.remove(requestKey)) {
                            (callback as ResultCallback<Any?>).onResult(activityResult)
                        }
                    }
                }
            }
            else -> {
                val registry = target as ComponentActivityHost
                val e = payload as IntentSender.SendIntentException
                val intent = Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e)
                // The exception travels in the intent extra, and the result is dispatched as
                // RESULT_CANCELED under the same request code.
                registry.dispatchResult(code, Activity.RESULT_CANCELED, intent)
            }
        }
    }
}
