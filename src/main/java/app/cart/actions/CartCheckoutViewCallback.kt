/*
 * Delivers a checkout response to the view, using the mode fixed at construction. Mode 0 shows
 * unavailable products, and mode 1 turns a cart-totals response into a ShoppingCartTotalMain for
 * display. Every other mode only shows the stored message. The constructor's message plays a
 * different role per mode, and every path returns Unit.
 */
package app.cart.actions

import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCartTotalMain
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCartTotals.GetCartTotalsResponse
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.cartConfirm.CartConfirmPresenter

class CartCheckoutViewCallback(
    private val view: CartCheckoutView,
    private val message: String?,
    private val mode: Int,
) : (Any?) -> Any {

    override fun invoke(response: Any?): Any {
        if (mode == 0) {
            // The cast to a list is unchecked, so the elements reach the view without inspection,
            // together with the stored message.
            view.showUnavailableProducts(message, response as List<Nothing>)
            return Unit
        }
        if (mode == 1) {
            // A null response skips every view call in this mode but still returns Unit.
            val cartTotalsResponse = response as GetCartTotalsResponse?
            if (cartTotalsResponse != null) {
                // Totals are sorted in place by row id before the model takes them, and a null
                // list is left untouched.
                cartTotalsResponse.totals?.sortWith(CartFragmentPresenter.RowIdComparator())
                val shoppingCartTotalMain = ShoppingCartTotalMain()
                shoppingCartTotalMain.vendor = cartTotalsResponse.vendor
                shoppingCartTotalMain.shoppingCartTotalsList = cartTotalsResponse.totals
                shoppingCartTotalMain.doNotCall = cartTotalsResponse.doNotCallText
                // Only an explicit true turns the tip section on; null and false both leave it
                // off.
                shoppingCartTotalMain.isShowRiderTipSection = (cartTotalsResponse.showRiderTipSection == true
                    )
                if (cartTotalsResponse.recommendation != null) {
                    val recommendedFoods = cartTotalsResponse.recommendation!!.foodList
                    // Recommended foods are copied only when the list exists and has entries, so
                    // an empty recommendation leaves the model's defaults.
                    if (recommendedFoods != null && recommendedFoods.isNotEmpty()) {
                        val productRecommendation = shoppingCartTotalMain.productRecommendation
                        // The id is force-unwrapped, so a recommendation that has foods but no id
                        // throws here.
                        productRecommendation.id = cartTotalsResponse.recommendation!!.id!!
                        val productRecommendation1 =
                            shoppingCartTotalMain.productRecommendation
                        productRecommendation1.linkTitle = cartTotalsResponse.recommendation!!.linkTitle
                        val productRecommendation2 = shoppingCartTotalMain.productRecommendation
                        productRecommendation2.title = cartTotalsResponse.recommendation!!.title
                        val data = shoppingCartTotalMain.productRecommendation.foodList
                        val generalResponses = cartTotalsResponse.recommendation!!.foodList
                        // Values are copied field by field, by index, into a model entry added
                        // for each one (the fresh model list starts empty).
                        if (generalResponses.isNotEmpty()) {
                            val size = generalResponses.size
                            // With three recommended foods, three Food entries are appended and
                            // filled at indexes 0, 1 and 2.
                            for (i in 0 until size) {
                                data.add(Food())
                                data[i].restaurantId = generalResponses[i].restaurantId
                                // Fields read with !! include prices, ids, quantity, flags,
                                // minimum order amount and delivery target. Any of them left null
                                // in the response throws, while the other fields pass null
                                // through.
                                data[i].totalPrice = generalResponses[i].totalPrice!!
                                data[i].categoryId = generalResponses[i].categoryId
                                data[i].foodId = generalResponses[i].foodId!!
                                data[i].name = generalResponses[i].name
                                data[i].price = generalResponses[i].price!!
                                data[i].oldprice = generalResponses[i].oldprice!!
                                data[i].description = generalResponses[i].description
                                data[i].isFavourite = generalResponses[i].isFavourite!!
                                data[i].quantity = generalResponses[i].quantity!!
                                data[i].comment = generalResponses[i].comment
                                data[i].totalPrice = generalResponses[i].totalPrice!!
                                data[i].isVatApplicable = generalResponses[i].isVatApplicable!!
                                data[i].serviceCharge = generalResponses[i].serviceCharge
                                data[i].minimumOrderAmount = generalResponses[i].minimumOrderAmount!!
                                data[i].foodImage = generalResponses[i].foodImage
                                data[i].foodGridImage = generalResponses[i].foodGridImage
                                data[i].categoryTree = generalResponses[i].categoryTree
                                data[i].quantityInfo = generalResponses[i].quantityInfo
                                data[i].available = generalResponses[i].available
                                data[i].showItemImage = generalResponses[i].showItemImage
                                data[i].type = generalResponses[i].type
                                data[i].itemDisplayTag = generalResponses[i].itemDisplayTag
                                data[i].productDeliveryTargetId =
                                    generalResponses[i].productDeliveryTargetId!!
                                data[i].deliveryScheduleIcon = generalResponses[i].deliveryScheduleIcon
                                data[i].keyword = generalResponses[i].keyword
                            }
                        }
                    }
                }
                // The model's totals list is sorted a second time, now with the confirm
                // presenter's comparator.
                shoppingCartTotalMain.shoppingCartTotalsList?.sortWith(CartConfirmPresenter.RowIdComparator())
                shoppingCartTotalMain.shoppingCartItems = cartTotalsResponse.shoppingCartItems
                // The view calls run in a fixed order: items with the response's dncInfo, then
                // totals, then either the address or the empty message.
                view.showCartItems(cartTotalsResponse.dncInfo)
                view.showCartTotals(shoppingCartTotalMain)
                // A non-empty stored message is shown as the delivery address. A null or empty
                // message shows the no-items message instead.
                if (message != null && message.length > 0) {
                    view.showDeliveryAddress(message)
                } else {
                    view.showNoItemsMessage()
                }
            }
            return Unit
        }
        // A non-null response of another type makes this cast throw. Otherwise the response
        // content is not used, and only the stored message is shown.
        val generalSuccessResponse = response as GeneralSuccessResponse?
        view.showMessage2(message)
        return Unit
    }
}
