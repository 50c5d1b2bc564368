/*
 * Lets one class stand in as an RxJava Function or Consumer for many unrelated callbacks: it
 * stores a target object and an integer kind, and each call casts the target to the type that kind
 * selects and forwards the value to that type's invoke. apply serves the Function role and expects
 * a SingleSource back, while accept serves the Consumer role and drops any result. The same kind
 * number can pick different types in the two methods, so the kind must match both the target's
 * type and the role it is passed in.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import app.api.task.AdapterItemCallback
import app.api.task.ResultHandler
import app.startup.AppInfoDispatcher
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchPageCallback
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchRequestFunction
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchResultCallback
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Shared callback adapter: each interface method forwards to [target], picked by [kind].
 */
class IndexedAction(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Function<Any, Any>,
    Consumer<Any> {
    /**
     * The target's result is cast to SingleSource, so a target returning anything else throws
     * ClassCastException here; for example, kind 12 with a SearchRequestFunction returns that
     * function's Single.
     */
    override fun apply(value: Any): Any =
        when (kind) {
            0 -> (target as androidx.compose.foundation.text.StoreCategoryRequestFunction).invoke(value) as SingleSource<*>
            3 -> (target as TokenToCartSingle).invoke(value) as SingleSource<*>
            6 -> (target as androidx.compose.foundation.text.selection.StoreCartLineRequestFunction).invoke(value) as SingleSource<*>
            8 -> (target as StoreDetailActionHandler).invoke(value) as SingleSource<*>
            10 -> (target as AdapterItemCallback).invoke(value) as SingleSource<*>
            12 -> (target as SearchRequestFunction).invoke(value) as SingleSource<*>
            15 -> (target as ResultHandler).invoke(value) as SingleSource<*>
            else -> (target as AdapterItemCallback).invoke(value) as SingleSource<*>
        }

    override fun accept(value: Any) {
        when (kind) {
            // Kinds 1, 4 and 9 share one handler type; any kind not listed here, such as 3 or 20,
            // falls to SearchResultCallback.
            1, 4, 9 -> (target as StoreDetailUpdateHandler).invoke(value)
            2, 5, 11 -> (target as StoreDetailRevampErrorHandler).invoke(value)
            7 -> (target as StoreDetailActionHandler).invoke(value)
            13, 18, 19 -> (target as SearchResultCallback).invoke(value)
            14 -> (target as ResultHandler).invoke(value)
            16, 17 -> (target as SearchPageCallback).invoke(value)
            21 -> (target as AppInfoDispatcher).invoke(value)
            else -> (target as SearchResultCallback).invoke(value)
        }
    }
}
