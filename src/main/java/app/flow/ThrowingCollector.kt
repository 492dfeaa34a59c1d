/*
 * Collects each value, transforms or guards it, and passes it to downstream, with _case picking
 * the behaviour. Case 0 extracts a fold feature from layout info, and case 1 wraps a preference
 * snapshot's value. Any other case forwards the value unchanged and records a downstream failure
 * in owner.
 */
package app.flow

import app.datastore.PreferenceSnapshot
import app.prefs.PreferenceKeys
import app.prefs.StoredValue
import app.window.FoldFeature
import app.window.LayoutInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ThrowingCollector(
    val downstream: FlowCollector<Any?>,
    val owner: Any?,
    val _case: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (_case) {
            0 -> {
                // forwards only the first fold feature of the layout, if any
                val selection = ((value as LayoutInfo).features as Iterable<*>)
                    .firstOrNull { it is FoldFeature } as FoldFeature?
                selection ?: return
                downstream.emit(selection)
            }
            1 -> {
                val snapshot = value as PreferenceSnapshot
                // The stored entry must be a String or null, because any other type fails the
                // cast.
                val stored = StoredValue(snapshot.get(PreferenceKeys.VALUE_KEY) as String?)
                downstream.emit(stored)
            }
            else -> {
                try {
                    downstream.emit(value)
                } catch (e: Throwable) {
                    // remember the downstream failure before rethrowing it
                    (owner as Ref.ObjectRef<Throwable?>).element = e
                    // The same exception is rethrown, so recording it does not swallow the
                    // failure.
                    throw e
                }
            }
        }
    }
}
