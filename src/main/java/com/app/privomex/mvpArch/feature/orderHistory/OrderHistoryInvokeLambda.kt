/*
 * Dispatches one shared three-argument callback to order history, chats list, store menu,
 * favourites and store search handlers, choosing the branch by the action fixed at construction.
 * Each branch casts target and the untyped arguments to the types it expects, so a mismatched
 * target or argument fails with a cast exception. Quantity branches store the new quantity on
 * their screen, then either hand the product to the presenter when the quantity is at least 1 or
 * remove it from the cart. The Compose branch builds and returns a clickable Modifier from
 * remembered state.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteFragment
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouritePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.util.MultipleEventsCutter
import com.app.foodmandu.util.MultipleEventsCutterImpl
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes
import com.synevik.library.ui.screens.chats_list.ActionDispatcher as ChatsListActionDispatcher

import callbacks.BoundCallback
import app.storesearch.actions.ActionDispatcher as BoundViewAction


// Shared three-argument callback; [action] selects which callback runs against [target].
class OrderHistoryInvokeLambda(
    @JvmField val target: Any?,
    @JvmField val action: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only 0, 1, 4, 5 and 6 have their own branches; any other value, 2 or 3 included, reaches
        // the else branch and treats target as a StoreSearchActivity.
        when (action) {
            0 -> {
                val fragment = target as OrderHistoryFragmentNew
                val redirectUrl = p3 as String?
                val context = fragment.context
                // The context is cast to AppCompatActivity without a check, so the fragment must
                // be attached to such an activity, since a null context also fails the cast; the
                // redirect URL is the third argument and may be null.
                Routes.redirect(context as AppCompatActivity, redirectUrl)
                return Unit
            }

            1 -> {
                val handler = target as ChatsListActionDispatcher
                // The first argument is passed on as a nullable Throwable; any other type fails
                // the cast.
                handler.invoke(p1 as Throwable?)
                return Unit
            }

            // In this composable branch p1 is the incoming Modifier and p2 the current Composer,
            // and the return value is a new Modifier rather than Unit.
            4 -> {
                val onClick = target as () -> Unit
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                composer.startReplaceGroup(-1329875546)
                // The remembered slots are read in a fixed order, cutter, interaction source, then
                // click lambda, and must keep that order on every recomposition because each
                // rememberedValue call reads the next slot in the group.
                var cutterValue = composer.rememberedValue()
                if (cutterValue === Composer.Empty) {
                    cutterValue = MultipleEventsCutterImpl()
                    composer.updateRememberedValue(cutterValue)
                }
                val cutter = cutterValue as MultipleEventsCutter
                var sourceValue = composer.rememberedValue()
                if (sourceValue === Composer.Empty) {
                    sourceValue = MutableInteractionSource()
                    composer.updateRememberedValue(sourceValue)
                }
                val source = sourceValue as MutableInteractionSource
                // The click lambda is rebuilt only on first composition or when the cutter or
                // onClick instance changed; otherwise the remembered one is reused, so clickable
                // receives a stable lambda.
                val changed = composer.changed(cutter) or composer.changedInstance(onClick)
                var clickValue = composer.rememberedValue()
                if (changed || clickValue === Composer.Empty) {
                    clickValue = BoundCallback(cutter, onClick, 11)
                    composer.updateRememberedValue(clickValue)
                }
                // With indication = null no visual press feedback is drawn, while the remembered
                // interaction source is still passed in.
                val result = modifier.clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = clickValue as () -> Unit
                )
                // Closes the group opened above; every path through this branch must reach it.
                composer.endReplaceGroup()
                return result
            }

            5 -> {
                val fragment = target as StoreMenuFavouriteFragment
                val productId = p1 as Int?
                val quantity = p2 as String
                fragment.showLoading()
                fragment.quantity = quantity
                fragment.isQuantityChanged = true
                // toInt throws NumberFormatException for non-numeric text; for example "3" sends
                // the product to the presenter, while "0" or "-1" removes it from the cart.
                if (quantity.toInt() >= 1) {
                    val presenter = fragment.presenter as StoreMenuFavouritePresenter
                    presenter.ifViewAttached(BoundViewAction(presenter, productId, 21))
                } else {
                    fragment.removeFromCart(productId)
                }
                return Unit
            }

            6 -> {
                val fragment = target as StoreMenuFragment
                val productId = p1 as Int?
                val quantity = p2 as String
                // The position is stored with the quantity, but only on the logged-in, connected
                // path.
                val position = p3 as Int?
                fragment.showLoading()
                // Unlike the favourites branch, the quantity is stored only when the user is
                // logged in and the network is connected; otherwise the change is reverted,
                // Util.resetState runs and loading is hidden again, undoing the showLoading above.
                if (Util.isUserLoggedIn() && Util.isNetworkConnected(fragment.requireActivity())) {
                    fragment.quantity = quantity
                    fragment.position = position
                    fragment.isQuantityChanged = true
                    if (quantity.toInt() >= 1) {
                        val presenter = fragment.presenter as StoreMenuPresenter
                        presenter.ifViewAttached(BoundViewAction(presenter, productId, 22))
                    } else {
                        fragment.removeFromCart(productId)
                    }
                } else {
                    fragment.revertQuantityChange()
                    Util.resetState()
                    fragment.hideLoading()
                }
                return Unit
            }

            else -> {
                // Unlike the fragment branches, this path calls no showLoading and ignores p3.
                val activity = target as StoreSearchActivity
                val productId = p1 as Int?
                val quantity = p2 as String
                activity.quantity = quantity
                activity.isQuantityChanged = true
                if (quantity.toInt() >= 1) {
                    val presenter = activity.presenter as StoreSearchPresenter
                    presenter.ifViewAttached(BoundViewAction(presenter, productId, 24))
                } else {
                    activity.removeFromCart(productId)
                }
                return Unit
            }
        }
    }
}
