/*
 * Function object called with one untyped value, where the type code fixed at construction picks
 * what happens on the checkout fragment. The options are applying a voucher, dispatching a
 * cart-item action through the presenter, opening the rider tip sheet, showing a payment method,
 * or selecting one by index. Each branch casts p1 directly, so the caller must pass a value whose
 * runtime type matches the chosen code, or a ClassCastException is thrown.
 */
package app.cart.actions

import android.view.View
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.checkout.PaymentObj
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.riderTipBottomSheet.RiderTipBottomSheetFragment
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.Util

class CartCheckoutActionCallback(private val fragment: CartCheckoutFragment,
                                 private val type: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val data = p1
        when (type) {
            0 -> {
                // The voucher string is applied first; the keyboard is then hidden using a new
                // View built from the fragment's context, not a view from the layout.
                fragment.applyVoucher(data as String)
                KeyboardUtils(fragment.requireActivity()).hideKeyboard(View(fragment.context))
            }
            1 -> {
                // A null product id skips the cart lookup, so no action is dispatched.
                val productId = data as Int?
                fragment.hideLoading()
                // Only logged-in users get the cart item resolved and an action queued; for guests
                // this branch only calls hideLoading.
                if (Util.isLoggedIn()) {
                    val shoppingCartItem = productId?.let { CartItem.getCartByProductId(it) }
                    shoppingCartItem?.let { item ->
                        val presenter = fragment.presenter as CartCheckoutPresenter
                        // ifViewAttached runs the action only while the presenter's view is
                        // attached; the trailing 1 is the action's own type code.
                        presenter.ifViewAttached(
                                androidx.work.CartItemViewAction(presenter,
                                        item.shoppingCartItemId,
                                        fragment.restaurant?.restaurantId?.toInt(),
                                        item.shoppingCartId,
                                        item.productId,
                                        1))
                    }
                }
            }
            2 -> RiderTipBottomSheetFragment(fragment, fragment.riderTip).show(fragment.requireFragmentManager(), "RiderTipBottomSheet")
            3 -> fragment.showPaymentMethod(data as PaymentObj)
            4 -> {
                // data is used as an index into paymentMethods, e.g. 2 picks the third method; if
                // the lookup yields null, selectedPaymentId falls back to 0 before the config is
                // refetched with the current voucher code.
                fragment.paymentIndex = data as Int
                val paymentObj = fragment.paymentMethods.get(data)
                fragment.selectedPaymentId = paymentObj?.paymentId ?: 0
                fragment.fetchCheckoutConfig(fragment.selectedPaymentId, fragment.voucherCode)
            }
            else -> RiderTipBottomSheetFragment(fragment, fragment.riderTip).show(fragment.requireFragmentManager(), "RiderTipBottomSheet")
        }
    }

}
