/*
 * Bridges RxJava 1's Action1 to a Kotlin one-argument function, passing each value to target and
 * dropping the result.
 */
package subscriber

import rx.functions.Action1

/**
 * RxJava 1 subscriber of a throttled click stream: each click that passes the throttle (kind 15,
 * the restaurant's favourite icon) runs the wrapped click handler.
 */
class SubscriberAction(private val target: Any, private val kind: Int) : Action1<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?) {
        (target as Function1<Any?, Any?>).invoke(value)
    }
}
