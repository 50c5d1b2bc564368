/*
 * Runs one of several unrelated callback bodies behind a single Function1, chosen by opcode, with
 * target and argument fixed at construction and value supplied on each invoke. Most presenter
 * branches turn value into a user token and pair it with a repository from the presenter's
 * interactor and the presenter's disposables. They either wrap these in a deferred SingleCreate or
 * return the repository call's own result. The remaining branches act on screens directly: storing
 * a device location, resolving a typed voucher code, running the home-layout task, forwarding cart
 * updates, or turning a cart-totals response into a ShoppingCartTotalMain for display. A target,
 * argument or value of the wrong type for the chosen opcode fails at the casts.
 */
package app.api.task

import android.content.Context
import android.location.Location
import android.view.View
import androidx.fragment.app.FragmentActivity

import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCartTotalMain
import com.app.foodmandu.model.UpdateProfile
import com.app.foodmandu.model.checkout.CheckoutOrderRequest
import com.app.foodmandu.model.checkout.CheckoutValidate
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.model.response.shoppingCartTotals.GetCartTotalsResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.response.voucherListResponse.VoucherListResponse
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.HomePageDataCallback
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.HomePageLayoutCallback
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailsCallback
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfilePresenter
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.Util

import io.reactivex.internal.operators.single.SingleCreate

import java.util.Locale
import java.util.concurrent.CancellationException
import app.cart.callbacks2.RepositorySubscriber

// Several small callbacks merged into one class; opcode selects which one runs.
class CheckoutRequestFunction(
    val target: Any?,
    val argument: Any?,
    val opcode: Int
) : Function1<Any?, Any?> {

    /**
     * Target and argument are read only through casts, so one instance must always be built with
     * the types its opcode expects. UI branches return Unit, and request branches return a Single
     * or the repository's own return value.
     */
    override fun invoke(value: Any?): Any? {
        // Any opcode not matched below, including 2 through 15, reaches the else branch, which
        // expects a CartFragmentPresenter as target.
        when (opcode) {
            0 -> {
                // Opcode 0 receives a possibly null location and copies its coordinates onto the
                // activity.
                val activity = target as RestaurantDetailActivityK
                val callback = argument as RestaurantDetailsCallback
                val location = value as Location?
                if (location != null) {
                    activity.latitude = location.latitude
                    activity.longitude = location.longitude
                }
                // onFinish runs whether or not a location arrived, so the caller continues even
                // when no fix was available; the activity then keeps its earlier latitude and
                // longitude.
                callback.onFinish()
                return Unit
            }

            1 -> {
                // Opcode 1 expects a non-null token in value; a null value fails at the String
                // cast before any request is built.
                val detailPresenter = target as RestaurantDetailPresenter
                val vendorSlug = argument as String?
                val token = value as String

                val interactor = detailPresenter.interactor
                val rxDisposables = detailPresenter.disposables

                // Wrapping the task in SingleCreate defers the repository call until something
                // subscribes, and each subscription runs the task again.
                val task = ApiSingleTask(interactor.restaurantRepository, token, vendorSlug, rxDisposables, 11)
                return SingleCreate(task)
            }

            16 -> {
                // Opcode 16 resolves a typed voucher code against the vouchers already listed for
                // the checkout.
                val vouchers = target as List<VoucherListResponse>?
                val fragment = argument as CartCheckoutFragment
                val voucherCode = value as String?
                for (v in vouchers ?: ArrayList()) {
                    // The typed code is upper-cased with Locale.ROOT so the result does not depend
                    // on the device language. For example, "save10" becomes "SAVE10" and matches a
                    // listed "SAVE10". A null code is compared as null.
                    if (v.voucherCode == (if (voucherCode != null) voucherCode.uppercase(Locale.ROOT) else null)) {
                        // The loop stops at the first match, so voucherExists stays true once any
                        // entry matches.
                        fragment.voucherExists = true
                        break
                    }
                    fragment.voucherExists = false
                }
                // A known code is selected locally. An unknown code becomes an AddVoucherRequest,
                // handed to the presenter through ifViewAttached wrapped in a PresenterTask.
                if (fragment.voucherExists) {
                    fragment.selectVoucher(voucherCode)
                } else {
                    val request = AddVoucherRequest(voucherCode)
                    val presenter = fragment.presenter as CartCheckoutPresenter
                    presenter.ifViewAttached(PresenterTask(presenter, request, voucherCode, 4))
                }
                // The keyboard is hidden on both paths. requireActivity throws
                // IllegalStateException if the fragment is no longer attached, so this branch must
                // run while the fragment is attached.
                val activity = fragment.requireActivity()
                val keyboardUtils = KeyboardUtils(activity)
                val context = fragment.context
                // hideKeyboard receives a newly created View built from the fragment's context
                // rather than a view from the layout.
                keyboardUtils.hideKeyboard(View(context))
                return Unit
            }

            17 -> {
                // Opcode 17 adapts the HomePageDataCallback into a HomePageLayoutCallback and
                // passes the possibly null layout response to HomeCategoryTask.
                val activity = target as FragmentActivity
                val callback = argument as HomePageDataCallback
                val response = value as HomePageLayoutResponse?
                val layoutCallback = HomePageLayoutCallback(callback)
                CartCheckoutPresenter.HomeCategoryTask(activity, layoutCallback).execute(response)
                return Unit
            }

            18 -> {
                val presenter = target as CartCheckoutPresenter
                val orderRequest = argument as CheckoutOrderRequest?
                val token = value as String
                val interactor = presenter.cartConfirmInteractor
                val disposables = presenter.disposables
                // Opcodes 18, 19 and 20 follow the same pattern as opcode 1 on the checkout
                // presenter. Only the interactor's repository and the request object differ: an
                // order request, an address id or a validation request.
                val task = ApiSingleTask(interactor.cartConfirmRepository, token, orderRequest, disposables, 16)
                return SingleCreate(task)
            }

            19 -> {
                val presenter = target as CartCheckoutPresenter
                val addressId = argument as String?
                val token = value as String
                val interactor = presenter.deliveryAddressInteractor
                val disposables = presenter.disposables
                val task = ApiSingleTask(interactor.repository, token, addressId, disposables, 23)
                return SingleCreate(task)
            }

            20 -> {
                val presenter = target as CartCheckoutPresenter
                val request = argument as CheckoutValidate?
                val token = value as String
                val interactor = presenter.checkoutInteractor
                val disposables = presenter.disposables
                val task = ApiSingleTask(interactor.repository, token, request, disposables, 6)
                return SingleCreate(task)
            }

            21 -> {
                val presenter = target as CartCheckoutPresenter
                val shoppingCart = argument as FoodCart?
                val token = value as String
                val interactor = presenter.storeDetailInteractor
                val disposables = presenter.disposables
                // Opcode 21 returns whatever updateCartItem returns directly instead of wrapping a
                // task in SingleCreate.
                return interactor.cartRepository.updateCartItem(
                    token,
                    shoppingCart,
                    disposables
                )
            }

            22 -> {
                val view = target as CartCheckoutView
                val vendorId = argument as Int?
                val cartItems = value as List<*>
                // Opcode 22 forwards the vendor id and the updated cart list to the checkout view
                // unchanged.
                view.onItemsUpdated(vendorId, cartItems)
                return Unit
            }

            23 -> {
                val presenter = target as CartCheckoutPresenter
                val request = argument as AddVoucherRequest?
                val userToken = value as String
                val interactor = presenter.voucherVaultInteractor
                val disposables = presenter.disposables
                // Opcode 23 uses RepositorySubscriber instead of ApiSingleTask, but it is still
                // deferred through SingleCreate like the other request branches.
                val task = RepositorySubscriber(interactor.repository, userToken, request, disposables, 4)
                return SingleCreate(task)
            }

            24 -> {
                val presenter = target as CartCheckoutPresenter
                val item = argument as FavouriteItem?
                val token = value as String
                // Opcode 24 and the else branch make the same updateFavourite call. They differ
                // only in the presenter type, checkout here and cart fragment there.
                return presenter.storeDetailInteractor.updateFavourite(
                    token,
                    item,
                    presenter.disposables
                )
            }

            25 -> {
                val updateProfilePresenter = target as UpdateProfilePresenter
                val updateProfile = argument as UpdateProfile?
                val token = value as String
                val interactor = updateProfilePresenter.interactor
                val disposableList = updateProfilePresenter.disposables

                // Opcode 25 applies the same deferred pattern to a profile update, using the
                // UpdateProfilePresenter's interactor and disposables.
                val task = RepositorySubscriber(interactor.repository, token, updateProfile, disposableList, 2)
                return SingleCreate(task)
            }

            26 -> {
                val presenter = target as CartFragmentPresenter
                val foodCart = argument as FoodCart?
                val token = value as String
                val shoppingCartDialogInteractor = presenter.shoppingCartDialogInteractor
                val disposables = presenter.disposables
                // Opcode 26 returns the shopping-cart repository's update result directly, like
                // opcode 21 but on the cart fragment presenter.
                return shoppingCartDialogInteractor.shoppingCartRepository.updateShoppingCartItem(
                    token,
                    foodCart,
                    disposables
                )
            }

            27 -> {
                val view = target as CartFragmentView
                val foodCart = argument as FoodCart
                val list = value as List<*>?
                view.onCartItemRemoved(foodCart.productId?.toIntOrNull())
                view.updateCartView()
                return Unit
            }

            28 -> {
                val context = target as Context
                val view = argument as CartFragmentView
                val override = value as GetCartTotalsResponse?

                Util.hideProgressDialog(context)
                if (override != null) {
                    val shoppingCartTotalMain = ShoppingCartTotalMain()
                    shoppingCartTotalMain.setVendor(override.vendor)
                    shoppingCartTotalMain.setShoppingCartTotalsList(override.totals)
                    shoppingCartTotalMain.setDoNotCall(override.doNotCallText)
                    shoppingCartTotalMain.setNoticeText(override.noticeText)

                    // showRiderTipSection must be present in the response; if it is null, `!!`
                    // throws NullPointerException before any totals reach the view.
                    shoppingCartTotalMain.setShowRiderTipSection(override.showRiderTipSection!!)

                    // Recommendation fields are copied only when a recommendation exists with a
                    // non-empty food list. Its id must also be non-null because of the `!!`.
                    if (override.recommendation != null && override.recommendation!!.foodList != null && !override.recommendation!!.foodList!!.isEmpty()) {
                        shoppingCartTotalMain.getProductRecommendation().setId(override.recommendation!!.id!!)
                        shoppingCartTotalMain.getProductRecommendation().setLinkTitle(override.recommendation!!.linkTitle)
                        shoppingCartTotalMain.getProductRecommendation().setTitle(override.recommendation!!.title)
                        val foodList = shoppingCartTotalMain.getProductRecommendation().getFoodList()
                        val overrideFoodList = override.recommendation!!.foodList!!
                        if (!overrideFoodList.isEmpty()) {
                            val foodItemCount = overrideFoodList.size
                            var i = 0
                            // The fresh totals object's foodList starts empty: each entry is added
                            // before its fields are written by index.
                            while (i < foodItemCount) {
                                foodList.add(Food())
                                // Every recommended item must carry total price, food id, price,
                                // old price, favourite, quantity, VAT flag, minimum order amount
                                // and delivery target id. A single null among these aborts the
                                // whole response with NullPointerException.
                                foodList[i].setRestaurantId(overrideFoodList[i].getRestaurantId())
                                foodList[i].setTotalPrice(overrideFoodList[i].getTotalPrice()!!)
                                foodList[i].setCategoryId(overrideFoodList[i].getCategoryId())
                                foodList[i].setFoodId(overrideFoodList[i].getFoodId()!!)
                                foodList[i].setName(overrideFoodList[i].getName())
                                foodList[i].setPrice(overrideFoodList[i].getPrice()!!)
                                foodList[i].setOldprice(overrideFoodList[i].getOldprice()!!)
                                foodList[i].setDescription(overrideFoodList[i].getDescription())
                                foodList[i].setFavourite(overrideFoodList[i].isFavourite()!!)
                                foodList[i].setQuantity(overrideFoodList[i].getQuantity()!!)
                                foodList[i].setComment(overrideFoodList[i].getComment())
                                foodList[i].setTotalPrice(overrideFoodList[i].getTotalPrice()!!)
                                foodList[i].setVatApplicable(overrideFoodList[i].isVatApplicable()!!)
                                foodList[i].setServiceCharge(overrideFoodList[i].getServiceCharge())
                                foodList[i].setMinimumOrderAmount(overrideFoodList[i].getMinimumOrderAmount()!!)
                                foodList[i].setFoodImage(overrideFoodList[i].getFoodImage())
                                foodList[i].setFoodGridImage(overrideFoodList[i].getFoodGridImage())
                                foodList[i].setCategoryTree(overrideFoodList[i].getCategoryTree())
                                foodList[i].setQuantityInfo(overrideFoodList[i].getQuantityInfo())
                                foodList[i].setAvailable(overrideFoodList[i].getAvailable())
                                foodList[i].setShowItemImage(overrideFoodList[i].getShowItemImage())
                                foodList[i].setType(overrideFoodList[i].getType())
                                foodList[i].setItemDisplayTag(overrideFoodList[i].getItemDisplayTag())
                                foodList[i].setProductDeliveryTargetId(overrideFoodList[i].getProductDeliveryTargetId()!!)
                                foodList[i].setDeliveryScheduleIcon(overrideFoodList[i].getDeliveryScheduleIcon())
                                foodList[i].setKeyword(overrideFoodList[i].getKeyword())

                                i++
                            }
                        }
                    }
                    val list = shoppingCartTotalMain.getShoppingCartTotalsList()
                    if (list != null) {
                        // The totals rows are sorted in place with RowIdComparator before display;
                        // a null totals list is left unsorted and passed on as null.
                        list.sortWith(CartFragmentPresenter.RowIdComparator())
                    }

                    // Cart items are copied only when the response has at least one, so a null or
                    // empty list leaves ShoppingCartTotalMain's own value in place.
                    if (override.shoppingCartItems != null && !override.shoppingCartItems!!.isEmpty()) {
                        shoppingCartTotalMain.setShoppingCartItems(override.shoppingCartItems)
                    }

                    // The view receives the assembled totals object once, after the rows are
                    // sorted and the recommendations copied.
                    view.showCartTotals(shoppingCartTotalMain)
                }
                return Unit
            }

            else -> {
                // The fallback branch performs a favourite update for the cart fragment. It
                // expects a FavouriteItem argument and a non-null token in value, like opcode 24.
                val presenter = target as CartFragmentPresenter
                val item = argument as FavouriteItem?
                val token = value as String
                return presenter.storeDetailInteractor.updateFavourite(
                    token,
                    item,
                    presenter.disposables
                )
            }
        }
    }
}
