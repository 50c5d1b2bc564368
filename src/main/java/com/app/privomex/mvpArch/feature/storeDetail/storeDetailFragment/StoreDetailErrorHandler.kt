/*
 * Turns a failed or late store-detail result into updates on a StoreDetailRevampFragmentView, with
 * kind choosing which updates run. Kinds 2 to 7 and 9 cast the value to Throwable, hide loading
 * and show its message. Kind 0 shows the localizedMessage of a nullable throwable, and kind 1
 * refreshes the cart instead of hiding loading. Kind 8 takes a StoreConfig. Kind 10 and every
 * unlisted kind reset the store content. StoreDetailDispatcher.accept passes each value here
 * unchanged.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.model.StoreConfig

open class StoreDetailErrorHandler(private val view: StoreDetailRevampFragmentView, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // The nullable cast lets null through, so showMessage then receives null; the non-null
            // casts in later kinds throw on null.
            0 -> {
                val th = value as Throwable?
                view.showMessage(th?.localizedMessage)
            }

            // Unlike the neighbouring kinds, this branch leaves loading visible and refreshes the
            // cart after the message.
            1 -> {
                val th = value as Throwable
                view.showMessage(th.message)
                view.refreshCart()
            }

            2 -> {
                val th = value as Throwable
                view.hideLoading()
                view.showMessage(th.message)
            }
            3 -> {
                val th = value as Throwable
                view.hideLoading()
                view.showMessage(th.message)
            }
            4 -> {
                val th = value as Throwable
                view.hideLoading()
                view.showMessage(th.message)
            }


            5 -> {
                val th = value as Throwable
                view.hideLoading()
                view.showMessage(th.message)
            }

            // This has the same effect as kind 2, but the message is shown before loading is
            // hidden.
            6 -> {
                val th = value as Throwable
                view.showMessage(th.message)
                view.hideLoading()
            }

            7 -> {
                val th = value as Throwable
                view.hideLoading()
                view.showMessage(th.message)
            }

            8 -> {
                val storeConfig = value as StoreConfig
                // A store marked out of service, or one whose id is the string "0", still reaches
                // showStoreConfig; its loading is hidden first, as nothing more loads for it.
                if (storeConfig.outOfService == true || storeConfig.storeId == "0") {
                    view.hideLoading()
                }
                view.showStoreConfig(storeConfig)
            }

            9 -> {
                val th = value as Throwable
                view.hideLoading()
                view.showMessage(th.message)
            }

            // This branch and else have the same effect on the view and differ only in the cast
            // applied to value.
            10 -> {
                val categoryItemList = value as List<*>?
                view.resetStoreContent()
                view.hideLoading()
            }

            else -> {
                // The nullable cast accepts null, so this branch throws only for a non-null value
                // that is not a Throwable.
                val th = value as Throwable?
                view.resetStoreContent()
                view.hideLoading()
            }
        }
    }
}
