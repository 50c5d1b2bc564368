/*
 * Handler.Callback that acts on the answer of a confirmation dialog: p0.obj carries the answer
 * string, and the type code decides what target is and which list it reads position from. A "Yes"
 * answer starts a removal. Depending on the code, that is a checkout or managed delivery address
 * sent through the presenter, a cart item deleted through a token-backed Rx call or a local or
 * server delete, or a whole shopping cart removed locally for guests or through a server request
 * for logged-in users. Any other answer restores the swiped row or redraws the list. target must
 * be exactly the type its code expects, because it is cast unchecked. position must still be valid
 * in that target's list when the message arrives.
 */
package app.cart.actions

import android.os.Handler
import android.os.Message
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.mvpArch.feature.shared.adapter.shoppingCart.ShoppingCartAdapterNew as ShoppingCartAdapter
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment
import com.app.foodmandu.feature.cart.myBasket.ShoppingCartDeletedCallback
import com.app.foodmandu.feature.http.DeleteCartCallback
import com.app.foodmandu.feature.http.DeleteCartItemCallback
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartCheckoutItemAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemAdapterNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.ItemDismissCallback
import com.app.foodmandu.mvpArch.feature.shared.adapter.shoppingCart.ShoppingCartAdapterNew
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartPresenter
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.network.TokenUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.applySchedulers
import app.network.handlers.DeleteOrPostMessageHandler
import app.storesearch.actions.ActionDispatcher as IdViewAction

// Reacts to the "Yes"/other answer of a confirmation dialog; type selects the screen it belongs to.
class ConfirmDialogHandler(
    private val position: Int,
    private val type: Int,
    private val target: Any
) :
                         Handler.Callback {
    override fun handleMessage(p0: Message): Boolean {
        when (type) {
            0 -> {
                val yesNo = p0.obj as String
                val myFragment = target as CartCheckoutFragment

                // p0.obj must be a non-null String or the cast throws; the comparison is
                // case-sensitive, so "yes" takes the decline branch.
                if (yesNo == "Yes") {
                    // The progress dialog is shown before the address id at position is sent as
                    // action code 0, and the dispatcher only runs while the presenter's view is
                    // attached.
                    Util.showProgressDialog(myFragment.context)
                    myFragment.presenter?.let {
                        val addressId = myFragment.addresses[position].shippingAddressId
                        it.ifViewAttached(
                            ViewActionDispatcher(
                                it,
                                addressId,
                                position,
                                0
                            )
                        )
                    }
                } else {
                    // Declining puts the swiped address back in the deliver-to adapter.
                    myFragment.deliverToAdapter?.resetItem(position)
                }
            }
            1 -> {
                val yesNo = p0.obj as String
                val myFragment = target as CartCheckoutItemAdapter
                if (yesNo == "Yes") {
                    val food = myFragment.items[position]
                    // A token is fetched first and flatMap chains the delete request on it. On
                    // success, the server result is written to the local database for that
                    // position; on failure, showError gets the position. The subscription goes
                    // into the adapter's disposables so it can be cleared with them.
                    TokenUtil.createTokenSingle(myFragment.context).flatMap { token ->
                        myFragment.deleteCartItem(
                            token,
                            food
                        )
                    }.applySchedulers()?.subscribe(
                        { received ->
                            myFragment.addCartToLocalDataBase(food, received, position)
                        },
                        { t ->
                            myFragment.showError(
                                t,
                                position,
                                0
                            )
                        }
                    )?.let { myFragment.disposables.add(it) }
                } else {
                    // Declining redraws the whole list and then resets the swiped item at
                    // position.
                    myFragment.notifyDataSetChanged()
                    myFragment.resetItem(position)
                }
            }
            2 -> {
                val yesNo = p0.obj as String
                val myFragment = target as CartItemAdapter
                if (yesNo == "Yes") {
                    // Same token-then-delete flow as code 1, for CartItemAdapter.
                    val food = myFragment.items[position]
                    TokenUtil.createTokenSingle(myFragment.context).flatMap { token ->
                        myFragment.deleteCartItem(
                            token,
                            food
                        )
                    }.applySchedulers()?.subscribe(
                        { received ->
                            myFragment.addCartToLocalDataBase(
                                food,
                                received,
                                position
                            )
                        },
                        { t ->
                            myFragment.showError(
                                t,
                                position,
                                0
                            )
                        }
                    )?.let { myFragment.disposables.add(it) }
                } else {
                    myFragment.notifyDataSetChanged()
                    myFragment.resetItem(position)
                }
            }
            3 -> {
                val yesNo = p0.obj as String
                val myFragment = target as CartItemAdapterNew
                if (yesNo == "Yes") {
                    val food = myFragment.items[position]
                    val restaurantId = myFragment.restaurantId

                    // The item id comes from the locally stored cart entry for this food. Both the
                    // guest path and the server path report through the same ItemDismissCallback.
                    val shoppingCartItemId =
                        CartItem.getCartByProductId(food.foodId).shoppingCartItemId.toInt()
                    val dismissCallback = ItemDismissCallback(
                        myFragment,
                        food,
                        position
                    )
                    // Guests delete locally. The item row is removed first, and if the restaurant
                    // is then left with 0 foods, its cart is deleted too; e.g. removing its only
                    // item gives size 0 and drops the cart. onSuccess is then called directly.
                    if (!Util.isLoggedIn()) {
                        Food.deleteByItemId(shoppingCartItemId)
                        val size = Food.getFoodByRestaurantid(restaurantId).size
                        if (size == 0) {
                            ShoppingCart.deleteByRestaurantId(restaurantId)
                        }
                        dismissCallback.onSuccess()
                    } else {
                        // Logged-in users send the item id with ActionType DELETE to
                        // "ShoppingCart/Item". The reply reaches the dismiss callback through
                        // DeleteCartItemCallback.
                        val params = RequestParams()
                        params.put("ShoppingCartItemId", shoppingCartItemId)
                        params.put("ActionType", "DELETE")
                        PrivoMexRestClient.checkLogin(
                            DeleteOrPostMessageHandler(
                                "ShoppingCart/Item",
                                params,
                                DeleteCartItemCallback(dismissCallback),
                                0
                            )
                        )

                    }
                } else {
                    // Declining redraws the list and resets the swiped item, as in codes 1 and 2.
                    myFragment.notifyDataSetChanged()
                    myFragment.resetItem(position)
                }

            }
            4 -> {
                val yesNo = p0.obj as String
                val myFragment = target as ShoppingCartAdapter
                if (yesNo == "Yes") {
                    // restaurantId is built from the cart's shoppingCartId; if the item is null,
                    // toString on the null gives the string "null".
                    val shoppingCart = myFragment.items.get(position) as ShoppingCart?
                    val restaurantId = shoppingCart?.shoppingCartId.toString()
                    val fragment = myFragment.fragment as ShoppingCartFragment?
                    if (fragment != null) {
                        Util.showProgressDialog(fragment.context)
                        // With no matching local cart, the dialog is hidden and the hosting
                        // activity is refreshed when it is a BaseMvpActivity.
                        val shoppingCartTmp = ShoppingCart.findByRestaurantId(restaurantId)
                        if (shoppingCartTmp == null) {
                            Util.hideProgressDialog()
                            if (fragment.getActivity() is BaseMvpActivity<*, *>) {
                                (fragment.getActivity() as BaseMvpActivity<*, *>).refresh()
                            }
                        } else {
                            // Guests delete the local cart by this id and call onSuccess at once.
                            // Logged-in users post the ShoppingCartId to
                            // "ShoppingCart/deleteCart", and DeleteCartCallback wraps the same
                            // dismiss callback.
                            val shoppingCartId = "" + shoppingCartTmp.shoppingCartId
                            val dismissCallback =
                                ShoppingCartDeletedCallback(restaurantId, fragment, position)
                            val params = RequestParams()
                            params.put("ShoppingCartId", shoppingCartId)
                            if (!Util.isLoggedIn()) {
                                ShoppingCart.deleteByRestaurantId(shoppingCartId)
                                dismissCallback.onSuccess()
                            } else {
                                PrivoMexRestClient.checkLogin(
                                    DeleteOrPostMessageHandler(
                                        "ShoppingCart/deleteCart",
                                        params,
                                        DeleteCartCallback(
                                            dismissCallback
                                        ),
                                        0
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Declining redraws the swiped row in place.
                    myFragment.notifyItemChanged(position)
                }
            }
            5 -> {
                val yesNo = p0.obj as String
                val myFragment = target as ShoppingCartAdapterNew
                if (yesNo == "Yes") {
                    // Code 5 shows the progress dialog, then hands the id to the presenter as an
                    // ActionDispatcher with code 5, which runs only while the view is attached.
                    val shoppingCart = myFragment.items.get(position) as ShoppingCart?
                    val restaurantId = shoppingCart?.shoppingCartId.toString()
                    val fragment = myFragment.fragment
                    if (fragment != null) {
                        Util.showProgressDialog(fragment.context)
                        val presenter = fragment.presenter as ShoppingCartPresenter
                        presenter.ifViewAttached(
                                IdViewAction(
                                        presenter, restaurantId, 5))
                    }
                } else {
                    // Declining restores full opacity on the child at position, detaches the
                    // ItemTouchHelper, and calls the adapter's onAttachedToRecyclerView again with
                    // the same list.
                    myFragment.recyclerView?.getChildAt(position)?.setAlpha(1f)
                    myFragment.itemTouchHelper?.attachToRecyclerView(null)
                    myFragment.recyclerView?.let {
                        myFragment.onAttachedToRecyclerView(it)
                    }
                }
            }
            else -> {
                val yesNo = p0.obj as String
                val myFragment = target as ManageDeliveryAddressFragment
                // The position is stored on the fragment first; the address id is then read
                // through that stored value and sent to the presenter with action code 4.
                myFragment.position = position
                if (yesNo == "Yes") {
                    val presenter = myFragment.presenter as ManageDeliveryAddressPresenter
                    val addressId = myFragment.addresses[myFragment.position].shippingAddressId
                    presenter.ifViewAttached(
                        IdViewAction(
                            presenter,
                            addressId,
                            4
                        )
                    )
                }
                // This runs for both answers, so a declined swipe is redrawn as well as a
                // confirmed one.
                myFragment.binding?.recyclerView?.adapter?.notifyDataSetChanged()
            }
        }


        // Returning false reports the message as not consumed, so Handler also passes it on to its
        // own handleMessage.
        return false
    }
}
