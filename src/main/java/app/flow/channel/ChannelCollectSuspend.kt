/*
 * Runs as a two-argument suspending lambda. c copies it with the receiver stored in value, h
 * builds that copy and runs o, and o steps through label. On the first step, o derives a capacity
 * from flow, builds a buffer and a scope on the outer scope, and starts StateCollectSuspend there.
 * It then passes channel and that scope to u_2.b, suspending if that call suspends.
 */
package app.flow.channel

import F5.p_2

import Q5.v_2
import Q5.w_2

import S5.m_2

import T5.u_2

/**
 * Coroutine body that starts a producer for [flow] and emits everything it sends into [channel].
 */
class ChannelCollectSuspend(
    @JvmField val channel: T5.i, @JvmField val flow: T5.d_2, completion: x5.d_2?
) : z5.g_2(2, completion), p_2 {
    @JvmField
    var label = 0

    @JvmField
    var value: Any? = null

    override fun c(receiver: Any?, continuation: x5.d_2): x5.d_2 {
        val completion = ChannelCollectSuspend(channel, flow, continuation)
        completion.value = receiver
        return completion
    }

    override fun h(receiver: Any?, continuation: Any?): Any? {
        return (c(receiver as v_2, continuation as x5.d_2) as ChannelCollectSuspend).o(u5.k_2.a)
    }

    override fun o(result: Any?): Any? {
        val suspended: Any = y5.a_2.COROUTINE_SUSPENDED
        val unit = u5.k_2.a
        when (label) {
            0 -> {
                p6.d_2.q(result)
                val outerScope: v_2 = value as v_2
                // -3 becomes -2. Any other value, such as 64, is used unchanged.
                val capacity: Int = if (flow.s == -3) -2 else flow.s
                val collectToFun = StateCollectSuspend(flow, null)
                val buffer: S5.b_2 = S5.i.a(capacity, flow.t, 4)
                val scope = m_2(w_2.j(outerScope, flow.r), buffer)
                scope.b0(3, scope, collectToFun)
                // label is set before the call, so a resume after suspension takes branch 1
                // instead of starting over.
                label = 1
                val emitResult: Any? = u_2.b(channel, scope, true, this)
                if (emitResult === suspended) {
                    return suspended
                }
            }
            1 -> p6.d_2.q(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
    }
}
