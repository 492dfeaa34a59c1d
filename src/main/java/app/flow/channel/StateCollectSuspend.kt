/*
 * A two-step suspending lambda. c makes a copy holding the producer scope in value, h creates that
 * copy and runs o, and o at label 0 calls flow.a with the scope, suspending if that call suspends.
 */
package app.flow.channel

import F5.p_2

import S5.n_2

/**
 * Coroutine body that lets [flow] send its values into the producer scope it receives.
 */
class StateCollectSuspend(
    @JvmField val flow: T5.d_2,
    completion: x5.d_2?
) : z5.g_2(2, completion), p_2 {
    @JvmField
    var label = 0

    @JvmField
    var value: Any? = null

    override fun c(receiver: Any?, continuation: x5.d_2): x5.d_2 {
        val completion = StateCollectSuspend(flow, continuation)
        completion.value = receiver
        return completion
    }

    override fun h(receiver: Any?, continuation: Any?): Any? {
        return (c(receiver as n_2, continuation as x5.d_2) as StateCollectSuspend).o(u5.k_2.a)
    }

    override fun o(result: Any?): Any? {
        val suspended: Any = y5.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                p6.d_2.q(result)
                val producerScope: n_2 = value as n_2
                // Setting label to 1 first means a later resume runs only branch 1 and never calls
                // flow.a twice.
                label = 1
                if (flow.a(producerScope, this) === suspended) {
                    return suspended
                }
            }
            1 -> p6.d_2.q(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return u5.k_2.a
    }
}
