/*
 * Turns single values from several flows into side effects, chosen by _case. Case 0 applies a fold
 * feature to the bound layout with an animated bounds change, 1 stores a preference value, and 2
 * captures one value and then aborts collection. Any other case unwraps a StoreState into its data
 * or its error. Every branch casts target without a check, so its type must match the case.
 */
package app.flow

import app.easing.Easings
import app.prefs.PreferenceRepository
import app.prefs.StoredValue
import app.store.DataState
import app.store.FinalState
import app.store.ReadFailure
import app.store.StoreState
import app.store.UninitializedState
import app.transition.BoundsChange
import app.transition.DelayedTransitions
import app.window.FoldFeature
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class DataStoreCollector(
    val _case: Int,
    val target: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (_case) {
            0 -> {
                val result = value as FoldFeature
                // If the binding has no view holder, the feature is dropped and the layout does
                // not change.
                val binding = (target as SelectAlbumBinding).viewHolder ?: return
                val bindingAdapter = binding.value as FoldAwareLayout
                bindingAdapter.foldFeature = result
                val t = BoundsChange()
                // The bounds change lasts 300 ms on a cubic-bezier curve with control points (0.2,
                // 0) and (0, 1), and it starts on the same layout that is then asked to lay out
                // again.
                t.duration = 300L
                t.interpolator = Easings.cubicBezier(0.2f, 0.0f, 0.0f, 1.0f)
                (binding.value as FoldAwareLayout).let {
                    DelayedTransitions.begin(it, t)
                }
                (binding.value as FoldAwareLayout).requestLayout()
            }
            1 -> {
                val result = value as StoredValue
                (target as PreferenceRepository).current.set(result)
            }
            2 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Throwing right after storing the value stops the upstream flow, so only the
                // first emission reaches the ref.
                throw AbortFlowException(this)
            }
            else -> {
                val result = value as StoreState
                when (result) {
                    is ReadFailure -> {
                        // Read failures and final states both end collection by rethrowing their
                        // stored error, so only DataState values reach the downstream collector.
                        throw result.error
                    }

                    is FinalState -> {
                        throw result.error
                    }

                    is DataState<*> -> {
                        (target as FlowCollector<Any?>).emit(result.value)
                    }

                    else -> {
                        when (result) {
                            is UninitializedState -> {
                                // An uninitialized state that reaches this point fails with
                                // IllegalStateException, and any StoreState subtype not matched
                                // above fails with NoWhenBranchMatchedException.
                                throw IllegalStateException(
                                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542".toString()
                                )
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }
    }
}
