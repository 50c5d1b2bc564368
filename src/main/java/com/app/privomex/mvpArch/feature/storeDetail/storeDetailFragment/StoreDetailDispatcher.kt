/*
 * Adapts one stored function to RxJava's Function and Consumer interfaces, with the integer kind
 * choosing which concrete type the function is cast to before it is called. apply returns the
 * function's result as a SingleSource, so an instance can serve as a flatMap step. accept passes a
 * value on for its side effects, so an instance can serve as a success or error consumer. kind is
 * fixed at construction. A function whose runtime type differs from the one its kind expects fails
 * the cast with ClassCastException.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import androidx.compose.foundation.text.StoreCategoryRequestFunction
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailLoadConsumer
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailSingleFactory
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.startup.AppInfoDispatcher as TokenSingleFunction

open class StoreDetailDispatcher(private val function: Function1<*, *>, @JvmField val kind : Int) : Function<Any, SingleSource<Any>>, Consumer<Any?> {

    /**
     * Passes value unchanged to the stored function and ignores the result. Kinds 1, 4, 13 and 17
     * expect a StoreDetailSuccessHandler. Kinds 7 and 10 expect a StoreDetailLoadConsumer. Kinds
     * 2, 5, 8, 11, 14, 18, 19 and 20 expect a StoreDetailErrorHandler. Kind 21 expects a
     * StoreDetailRevampViewCallback.
     */
    override fun accept(value: Any?) {
        when (kind) {
            1 -> {
                function as StoreDetailSuccessHandler
                function(value)
            }

            2 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            4 -> {
                function as StoreDetailSuccessHandler
                function(value)
            }

            5 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            7 -> {
                function as StoreDetailLoadConsumer
                function(value)
            }

            8 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            10 -> {
                function as StoreDetailLoadConsumer
                function(value)
            }

            11 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            13 -> {
                function as StoreDetailSuccessHandler
                function(value)
            }

            14 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            17 -> {
                function as StoreDetailSuccessHandler
                function(value)
            }

            18 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            19 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            20 -> {
                function as StoreDetailErrorHandler
                function(value)
            }

            21 -> {
                function as StoreDetailRevampViewCallback
                function(value)
            }

            else -> {
                // Every kind not listed above ends up here, including the kinds that apply
                // handles.
                function as StoreDetailRevampViewCallback
                function(value)
            }
        }
    }

    /**
     * The function's result is cast unchecked to a non-null SingleSource<Any>. A result of another
     * type throws at this cast, and so does a null result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<Any> {
        when (kind) {
            0 -> {
                function as StoreDetailSingleFactory
                return function(value) as SingleSource<Any>
            }

            3 -> {
                // StoreDetailTokenMapper returns null when the presenter has no interactor or no
                // cart repository, so that case throws at this return.
                function as StoreDetailTokenMapper
                return function(value) as SingleSource<Any>
            }

            6 -> {
                function as TokenSingleFunction
                return function(value) as SingleSource<Any>
            }

            9 -> {
                function as StoreDetailTokenMapper
                return function(value) as SingleSource<Any>
            }

            12 -> {
                function as StoreCategoryRequestFunction
                return function(value) as SingleSource<Any>
            }

            15 -> {
                function as TokenSingleFunction
                return function(value) as SingleSource<Any>
            }

            else -> {
                // Only this branch casts value itself, to String, so non-String input throws here;
                // the other kinds pass value through untyped.
                function as StoreDetailRevampTokenFunction
                return function(value as String) as SingleSource<Any>
            }
        }
    }
}
