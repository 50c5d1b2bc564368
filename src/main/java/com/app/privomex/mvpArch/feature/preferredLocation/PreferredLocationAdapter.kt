/*
 * Wraps a one-argument function as either an RxJava Function or a Consumer, choosing by kind.
 */
package com.app.foodmandu.mvpArch.feature.preferredLocation

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Adapts the location screen's callbacks to Rx: kinds 2 and 5 map a token to the request Single
 * ([apply]); kinds 0, 1, 3 and 4 receive a result or an error ([accept]). [target] is the callback
 * that does the work.
 */
class PreferredLocationAdapter(
    private val target: Any,
    private val kind: Int
) : Function<Any, SingleSource<Any>>, Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<Any> = when (kind) {
        // Both casts are unchecked. A target that is not a one-argument function, or a result that
        // is not a SingleSource, fails here with ClassCastException.
        2, 5 -> (target as (Any?) -> Any?).invoke(value) as SingleSource<Any>
        else -> throw IllegalStateException("Kind $kind answers results, not tokens")
    }

    /**
     * Unlike apply, accept does not check kind and forwards every value to target.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
