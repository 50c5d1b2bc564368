/*
 * Runs the checkout screen for one restaurant's cart. It reads the restaurant, order type and cart
 * id from its arguments and asks the presenter for the checkout config. From that config it fills
 * the saved addresses, the payment methods and the delivery dates with their time slots. Each
 * change of date, slot, voucher, payment or address calls fetchCheckoutConfig, and the totals
 * answer in showCartTotals refills the item list and the subtotal rows. Placing an order goes
 * through the summary sheet and onGeneralSuccess to onCheckoutComplete, which picks a route by
 * payment code. Gateway screens come back through onActivityResult, which places the order with
 * the returned reference. dateIndex, timeIndex and their saved copies are shared state that every
 * address change resets.
 */
package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import app.cart.actions.CartApiAction
import app.cart.actions.CartCheckoutAction
import app.cart.actions.ConfirmCallback
import app.cart.actions.CartCheckoutActionCallback
import app.cart.actions.CheckoutSubmitAction as CartTotalsAction
import app.cart.actions.CheckoutLoadAction as CheckoutConfigAction
import app.cart.actions.CheckoutRetryAction as CheckoutInitAction
import app.cart.actions.ConfirmDialogHandler
import actions.DelayedTask
import actions.EditCartCallback
import app.cart.actions.CheckoutNavigationAction as PaymentRequestAction
import app.cart.actions.RequestAction
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.foundation.draganddrop.c_2
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.PresenterRequest
import callbacks.RetryCallback
import app.api.task.CheckoutRequestFunction as VoucherSelectCallback
import com.app.foodmandu.R
import com.app.foodmandu.databinding.CartCheckoutFragmentBinding
import com.app.foodmandu.enums.OrderType
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.feature.http.CartPostService
import com.app.foodmandu.model.CartUserDetail
import com.app.foodmandu.model.CheckoutData
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.ShoppingCartTotalMain
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.UserLastAddress
import com.app.foodmandu.model.Vendor
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.checkout.CheckoutConfig
import com.app.foodmandu.model.checkout.EsewaCheckoutData
import com.app.foodmandu.model.checkout.PaymentObj
import com.app.foodmandu.model.checkout.UserAddress as CheckoutUserAddress
import com.app.foodmandu.model.checkoutResponse.StoreRating
import com.app.foodmandu.model.connectips.ConnectIpsMain
import com.app.foodmandu.model.cyberSource.CyberSourceMain
import com.app.foodmandu.model.deliveryDateTime.AvailableDate
import com.app.foodmandu.model.deliveryDateTime.TimeSlot
import com.app.foodmandu.model.esewa.EsewaConfigResponse
import com.app.foodmandu.model.esewa.EsewaResponse
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.model.event.UserLocationData
import com.app.foodmandu.model.fonePay.FonePayConfig
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.listener.RiderTipListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCartTotals.DoNotCallInfo
import com.app.foodmandu.model.response.voucherListResponse.VoucherListResponse
import com.app.foodmandu.model.response.payments.imePay.ImePayResponse
import com.app.foodmandu.model.response.payments.nabilPay.NabilPayResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.PaymentPromoBanner
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.cart.orderSummaryBottomSheet.OrderSummaryBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.cart.paymentBottomSheetFragment.PaymentBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime.DeliveryDateAdapter
import com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime.DeliveryTimeAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartCheckoutDeliverToAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartCheckoutItemAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartSubTotal.CartSubTotalAdapter
import com.app.foodmandu.mvpArch.feature.shared.listeners.OnCartDeliverToListener
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet
import com.app.foodmandu.mvpArch.feature.voucherListBottomSheet.VoucherListBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.webView.paymentView.ConnectIpsPaymentViewActivity
import com.app.foodmandu.mvpArch.feature.webView.paymentView.CyberSourcePaymentViewActivity
import com.app.foodmandu.mvpArch.feature.webView.paymentView.ImePaymentViewActivity
import com.app.foodmandu.mvpArch.feature.webView.paymentView.PaymentViewActivity
import com.app.foodmandu.util.AddressConverter
import com.app.foodmandu.util.ComparatorAdapter
import com.app.foodmandu.util.ImageLoadUtil
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.extensions.ClicksExtensionKt
import com.app.foodmandu.util.extensions.KeyboardExtensionsKt
import com.app.foodmandu.util.extensions.ViewVisibilityExtensionsKt
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.progresswheel.CheckoutProgressDialog
import com.app.foodmandu.util.routes.Routes
import com.esewa.android.sdk.payment.ESewaConfiguration
import com.esewa.android.sdk.payment.ESewaPayment
import com.esewa.android.sdk.payment.ESewaPaymentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.synevik.format.StaticHelpers
import listeners.VoucherClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Acts as the presenter's view and as listener for the address row, the rider tip, bulk cart
 * updates and cart saving. It is registered on the default EventBus only between onResume and
 * onPause, so onEvent and the sticky favourite callback are delivered only while the screen is
 * resumed.
 */
class CartCheckoutFragment : MasterFragmentNew<CartCheckoutView, CartCheckoutPresenter>(),
    CartCheckoutView, OnCartDeliverToListener, RiderTipListener,
    CartPostService.OnBulkUpdateSuccessListener,
    CartSaveListener {

    override fun createPresenter(): CartCheckoutPresenter{
        return CartCheckoutPresenter()
    }

    /**
     * Built once, by the first refreshAddressList call, on the addresses list. Later calls only
     * move its selectedPosition. buildUserDetail, selectAddress and scrollToSelectedAddress all
     * read that position.
     */
    var deliverToAdapter: CartCheckoutDeliverToAdapter? = null
    private var dateAdapter: DeliveryDateAdapter? = null
    private var timeAdapter: DeliveryTimeAdapter? = null

    /**
     * Opened in initViews from the "application" preferences. It holds ADDRESS_ID and
     * ADDRESS_ID_POSITION, and a stored position of 0 means no address was chosen.
     */
    private var prefs: SharedPreferences? = null
    /**
     * A single editor is reused for every write, so each group of puts is followed by apply.
     */
    private var prefsEditor: SharedPreferences.Editor? = null

    private var checkoutData: CheckoutData? = null
    /**
     * Null until the order summary is confirmed. Every reader treats null as false.
     */
    private var confirmWithoutCall: Boolean? = null
    private var comment: String? = null
    private var editCartSheet: StoreEditCartBottomSheet? = null
    /**
     * Passed to CartSaveHelper.saveCart after an order or update, with "0" used when it is null.
     */
    private var saveCartId: String? = null
    private var calendar: Calendar? = null

    private var selectedFood: Food? = null
    private var cartSaveHelper: CartSaveHelper? = null

    private var storeName: String? = null
    private var selectedAddress: UserAddressDetail? = null
    private var cartFoods: ArrayList<Food>? = null
    private var itemAdapter: CartCheckoutItemAdapter? = null
    /**
     * Recomputed by refreshCart as the sum of the cart foods' totalPrice and sent with every
     * totals request.
     */
    private var subtotal: Float = 0f

    /**
     * The method currently shown in the payment row. userDetail takes its id, name and icon from
     * here.
     */
    private var selectedPayment: PaymentObj? = null
   private var binding: CartCheckoutFragmentBinding?=null

    var restaurant: Restaurant? = null
    private var cartId: String? = null
    /**
     * The reorder cart id when arriving from a reorder, otherwise the local ShoppingCart's id. It
     * is 0 when neither exists, and it keys every checkout config request.
     */
    private var shoppingCartId: Int = 0
    private var fromReorder: Boolean = false
    /**
     * Set to -1 by initViews so that onCheckoutConfig selects the config's default method.
     * fetchCheckoutConfig drops both -1 and 0 from the request.
     */
    var selectedPaymentId: Int = 0

    private var selectedDate: String? = null
    private var selectedTime: String? = null

    private var orderType: OrderType? = null
    private var deliveryCharge: String = ""
    private var voucherSheet: VoucherListBottomSheetFragment? = null
    private var userDetail: CartUserDetail? = null
    var voucherCode: String? = null

    var addresses: ArrayList<UserAddressDetail> = arrayListOf()
    private var checkoutAddresses: ArrayList<CheckoutUserAddress> = arrayListOf()
    /**
     * The address the totals and the order are tied to. It is -1 when the stored position is 0,
     * otherwise the stored ADDRESS_ID.
     */
    private var addressId: Int? = 0
    /**
     * The stored ADDRESS_ID. onCheckoutError compares it with the affected address to decide
     * whether the stored choice must be cleared.
     */
    private var savedAddressId: Int? = 0
    var paymentMethods: ArrayList<PaymentObj?> = arrayListOf()
    private var paymentBanners: ArrayList<PaymentPromoBanner> = arrayListOf()
    var paymentIndex: Int? = null
    private var availableDates: ArrayList<AvailableDate> = arrayListOf()
    private var timeSlots: ArrayList<TimeSlot> = arrayListOf()

    /**
     * -1 means nothing chosen. Readers use getOrNull, so -1 yields a null date or time.
     */
    private var dateIndex = -1
    private var timeIndex = -1

    private var esewaCheckoutData: EsewaCheckoutData? = null
    /**
     * Counts eSewa confirmations that were parsed successfully in onActivityResult.
     */
    private var esewaRetryCount = 0
    private var deliveryMessage: String? = null
    private var shoppingCartTotals: List<ShoppingCartTotals>? = null

    /**
     * Holds the server's totals rows after showCartTotals replaces it. Its last row is the grand
     * total that onTipSelected adjusts.
     */
    private var totalsList: ArrayList<ShoppingCartTotals>? = arrayListOf()
    private var toolbarTitle: String? = null

    private var firstTotals = true

    private var subTotalAdapter: CartSubTotalAdapter? = null
    private var cartTotalMain: ShoppingCartTotalMain? = null
    private var esewaPid: String? = null

    var riderTip: String? = null
    /**
     * The date and slot positions as they stood when the config was last applied. A date tap
     * compares against them to decide whether the chosen slot still holds, and address changes
     * null them.
     */
    private var savedDateIndex: Int? = null
    private var savedTimeIndex: Int? = null

    /**
     * True until the first showCartTotals. onCheckoutConfig dismisses the loader only once the
     * totals have arrived at least once.
     */
    private var loadingPending: Boolean? = true
    //to show the address with the ui like order type etc
    private var addressResultType: Int = -1

    /**
     * While true, onCheckoutConfig rebuilds the date and slot lists and re-matches the chosen date
     * and time.
     */
    private var firstLoad = true

    private val deliveryScheduleDbManager = DeliveryScheduleDbManager

    /**
     * Filled by showUnavailableProducts and handed to the voucher sheet.
     */
    private var vouchers: ArrayList<VoucherListResponse> = ArrayList()
    private var voucherOptions: ArrayList<ShoppingCartTotals> = ArrayList()
    private val doNotCallInfos: ArrayList<DoNotCallInfo> = ArrayList()

    /**
     * Shows the method's icon URL when it is non-blank after trimming. Otherwise it picks a
     * bundled drawable by code. For example, "FONEPAY" and "FONEPAY_PP" share one icon, and an
     * unknown code gets the generic one. The row is marked selected only when the name is
     * non-blank.
     */
    fun showPaymentMethod(paymentModel: PaymentObj?) {
        val iconUrl = paymentModel?.icon?.trim()
        if (!iconUrl.isNullOrEmpty()) {
            ImageLoadUtil.loadImage(paymentModel?.icon, binding?.ivPaymentIcon, R.drawable.ic_payment_other)
        } else {
            // Fallback to static resource
            val iconRes = when (paymentModel?.code) {
                "IMEPAY" -> R.drawable.ic_payment_imepay
                "MELDEREL" -> R.drawable.ic_payment_melderel
                "CONNECTIPS" -> R.drawable.ic_payment_connectips
                "COD" -> R.drawable.ic_payment_cod
                "FONEPAY_PP" -> R.drawable.ic_payment_fonepay
                "FONEPAY" -> R.drawable.ic_payment_fonepay
                "ESEWA" -> R.drawable.ic_payment_esewa
                "CSNICA" -> R.drawable.ic_payment_csnica
                else -> R.drawable.ic_payment_other
            }

            binding?.ivPaymentIcon?.setImageResource(iconRes)
        }

        val paymentName = paymentModel?.paymentName?.trim()
        if (!paymentName.isNullOrEmpty()) {
            binding?.tvPaymentName?.text = paymentModel?.paymentName
            binding?.rlPaymentMethod?.setBackgroundResource(R.drawable.bg_checkout_option_selected)
        }

        // userDetail may still be null here, in which case the copy is skipped and buildUserDetail
        // fills it later.
        if (paymentModel != null) {
            userDetail?.payment = paymentModel.paymentId.toString()
        }
        selectedPayment = paymentModel
        if (paymentModel != null) {
            userDetail?.payment = paymentModel.paymentId.toString()
            userDetail?.paymentName = selectedPayment?.paymentName
            userDetail?.paymentIcon = selectedPayment?.icon
        }
    }


    /**
     * Reports a successful add. It shows the food name in a snackbar, posts a cart change so
     * listeners refresh, closes the edit sheet and dismisses the loader.
     */
    override fun showProgress() {
        if (activity != null) {
            Util.showSnackMessage(
                activity,
                getString(R.string.added_to_cart) + selectedFood?.name
            )
        }
        StaticHelpers.postCartChange(EventBus.getDefault())

        editCartSheet?.dismiss()
        Util.dismissProgress()
    }

    /**
     * The distance label needs both at least one saved address and a non-empty distance string
     * from the vendor; otherwise it is hidden.
     */
    fun showVendor(vendor: Vendor?) {
        ImageLoadUtil.loadImage(
            vendor?.vendorLogo,
            binding?.ivVendorLogo,
            R.drawable.ic_vendor_logo_placeholder
        )
        binding?.toolbarCheckout?.tvVendorName?.text = vendor?.vendorName

        if (addresses.isNotEmpty()) {
            if (!vendor?.deliveryDistanceString.isNullOrEmpty()) {
                ViewVisibilityExtensionsKt.show(binding?.toolbarCheckout?.tvDistance)
                binding?.toolbarCheckout?.tvDistance?.text = vendor?.deliveryDistanceString
            } else {
                ViewVisibilityExtensionsKt.hide(binding?.toolbarCheckout?.tvDistance)
            }
        } else {
            ViewVisibilityExtensionsKt.hide(binding?.toolbarCheckout?.tvDistance)
        }
        ViewVisibilityExtensionsKt.show(binding?.toolbarCheckout?.rlVendorInfo)
    }


    /**
     * Resets timeIndex, then scans only when the first slot is available. The last slot flagged as
     * default wins. For example, with slot 0 available and slots 1 and 3 default, timeIndex ends
     * at 3. If slot 0 is unavailable it stays -1 whatever the other slots hold.
     */
    fun selectDefaultTime() {
        timeIndex = -1
        if (timeSlots.isNotEmpty() && timeSlots[0].available == true) {
            for (i in timeSlots.indices) {
                if (timeSlots[i].isDefault == true) {
                    timeIndex = i
                    savedTimeIndex = i
                }
            }
        }
    }

    /**
     * Sends the init request, reads the arguments, sets up the lists and click handlers, reads the
     * stored address and requests the checkout config. onViewCreated calls it, and so does
     * onCheckoutError after a status-200 answer.
     */
    fun initViews() {
        presenter.ifViewAttached(CheckoutInitAction(presenter, 1))
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val keyboardUtils = KeyboardUtils(requireActivity())
        keyboardUtils.hideKeyboardOnTouch(binding?.rlRoot)
        toolbarTitle = getString(R.string.title_checkout)
        arguments?.let {
            if (arguments != null) {
                // Each key must be present with the cast type, since these non-null casts throw on
                // a missing or different value.
                restaurant = it.getSerializable("intent_restaurant_data_cart") as Restaurant
                orderType = it.getSerializable("intent_order_type") as OrderType
                cartId = it.getSerializable("intent_cart_id") as String
                deliveryCharge = it.getSerializable("intent_delivery_charge") as String
                it.getSerializable("intent_subtotal") as Float
                fromReorder = it.getBoolean("is_from_reorder", false)
                storeName = it.getString("STORE")
                val cart: ShoppingCart? =
                    ShoppingCart.findByRestaurantId(restaurant?.restaurantId)
                // On a reorder, cartId must hold digits, because toInt throws on anything else.
                if (fromReorder) {
                    shoppingCartId = cartId?.toInt() ?: 0
                } else {
                    shoppingCartId = cart?.shoppingCartId ?: 0
                }
            }
            selectedPaymentId = -1
        }
        binding?.toolbarCheckout?.tvTitle?.text = getString(R.string.title_checkout)
        binding?.rvCartItems?.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(HorizontalDividerItemDecoration(requireContext()))
        }
        binding?.rvSubTotal?.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(HorizontalDividerItemDecoration(requireContext()))
        }
        binding?.rvCartItems?.isNestedScrollingEnabled = false
        binding?.rvSubTotal?.isNestedScrollingEnabled = false
        binding?.layoutSingleOrder?.rvDeliveryDate?.run {
            layoutManager = LinearLayoutManager(
                this@CartCheckoutFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        // Runs on a date tap. It refills the slot list with that date's slots; the field list is
        // changed in place, and the local of the same name shadows it, hence the this.timeSlots
        // calls. A different date from savedDateIndex drops the slot choice. With no time left,
        // the default slot is picked, and the totals are fetched again for the new schedule.
        dateAdapter = DeliveryDateAdapter(
            availableDates
        ) {
            dateIndex = it
            selectedDate = availableDates[dateIndex].value
            timeSlots.clear()

            val timeSlots = availableDates[dateIndex].timeSlots
            if (timeSlots != null) {
                this.timeSlots.addAll((timeSlots))
            }

            // For example, with savedDateIndex 0, tapping date 2 nulls savedTimeIndex and
            // selectedTime, so selectDefaultTime chooses the slot. Tapping date 0 again keeps the
            // earlier slot.
            if (savedDateIndex != dateIndex) {
                savedTimeIndex = null
                timeIndex = -1
                selectedTime = null
            }

            // selectedTime is set from the slot at timeIndex, which is cleared when another date
            // is selected.
            if ( savedTimeIndex != null) {
                for (i in this.timeSlots.indices) {
                    if (i == timeIndex) {
                        selectedTime = this.timeSlots[i].value
                    }
                }
            }

            if (selectedTime.isNullOrEmpty()) {
                selectDefaultTime()
            }
            // The time adapter is told the new position so the highlighted slot follows timeIndex,
            // which may be -1.
            timeAdapter?.selectedPosition = timeIndex
            timeAdapter?.notifyDataSetChanged()

            fetchCheckoutConfig(selectedPaymentId, voucherCode)
        }
        binding?.layoutSingleOrder?.rvDeliveryDate?.adapter = dateAdapter

        binding?.layoutSingleOrder?.rvDeliveryTime?.run {
            layoutManager = LinearLayoutManager(
                this@CartCheckoutFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        // Runs on a slot tap. It stores the position and value and refetches totals so the
        // delivery message follows the slot.
        timeAdapter = DeliveryTimeAdapter(
            timeSlots
        ) {
            timeIndex = it
            selectedTime = timeSlots[timeIndex].value
            fetchCheckoutConfig(selectedPaymentId, voucherCode)
        }
        binding?.layoutSingleOrder?.rvDeliveryTime?.adapter = timeAdapter
        binding?.toolbarCheckout?.ivBack?.let { ClicksExtensionKt.setOnSingleClickListener(it) {
            activity?.onBackPressed()
        } }

        binding?.rlAddAddress?.let { ClicksExtensionKt.setOnSingleClickListener(it) {
            openDeliverTo(null, -1)
        } }
        binding?.rlAddNewAddress?.let { ClicksExtensionKt.setOnSingleClickListener(it) {
            openDeliverTo(null, -1)
        } }
        // showUnavailableProducts opens the voucher sheet only when its status equals this same
        // action name.
        ClicksExtensionKt.setOnSingleClickListener(binding?.rlVoucher) {
            logVoucherEvent("VoucherApplyClick")
        }

        // The current method is re-applied to the row and to userDetail before the list opens.
        binding?.rlPaymentMethod?.let { ClicksExtensionKt.setOnSingleClickListener(it) {
            showPaymentMethod(selectedPayment)
            openPaymentMethods()
        } }
        // Delegates to the voucher row's handler, so both controls log the same event.
        ClicksExtensionKt.setOnSingleClickListener(binding?.tvChangeVoucher) {
            binding?.rlVoucher?.performClick()
        }
        ClicksExtensionKt.setOnSingleClickListener(binding?.tvComment) {
            val bottomSheetFragment = CommentsBottomSheetFragment()
            bottomSheetFragment.show(parentFragmentManager, "comment_fragment")
        }
        ClicksExtensionKt.setOnSingleClickListener(binding?.btnPlaceOrder) {
            showOrderSummary()
        }

        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding?.rvDeliverTo?.layoutManager = layoutManager
        binding?.rvDeliverTo?.isNestedScrollingEnabled = false
        prefs =
            requireContext().getSharedPreferences("application", 0)
        prefsEditor = prefs?.edit()

        // For example, a stored position of 3 with id 57 gives 57, while a stored position of 0
        // gives -1 whatever id is stored. The request below then receives -1 as is, because ?:
        // replaces only null.
        addressId = if (prefs?.getInt(
                "ADDRESS_ID_POSITION",
                0
            ) == 0
        ) -1 else prefs?.getInt("ADDRESS_ID", 0)
        savedAddressId = prefs?.getInt("ADDRESS_ID", 0)

        // Requests the checkout config for this cart and address. The loaded data later drives the
        // address row, the payment row and the schedule.
        presenter?.ifViewAttached(CheckoutConfigAction(presenter, shoppingCartId, addressId ?: 0))
        cartSaveHelper = CartSaveHelper(selectedFood, restaurant).also { this.cartSaveHelper = it }
        // The helper reports back to this fragment through CartSaveListener.
        cartSaveHelper?.listener = this
    }

    /**
     * The dialog sits in the shared CheckoutProgressDialog.dialog, so one instance is shared. It
     * is built only when none exists and the activity is not finishing. The context must be an
     * Activity, since it is cast directly, and an exception from show is printed rather than
     * thrown.
     */
    private fun showProgressDialog() {
        val context = this.context ?: return
        val activity = context as Activity
        if (!activity.isFinishing && CheckoutProgressDialog.dialog == null) {
            CheckoutProgressDialog.dialog = Dialog(context, R.style.CheckoutProgressDialog).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.progress_dialog_checkout)
                window?.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.transparent_dialog_background)))
                setCancelable(false)
            }
        }

        val dialog = CheckoutProgressDialog.dialog
        if (dialog != null) {
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Closes the edit sheet and the loader, saves the cart and posts a cart change so other
     * screens redraw.
     */
    override fun hideProgress() {
        editCartSheet?.dismiss()
        Util.dismissProgress()
        cartSaveHelper?.saveCart(saveCartId ?: "0", "")
        StaticHelpers.postCartChange(EventBus.getDefault())
    }

    /**
     * posistion must be a valid index into addresses, which is read without a range check.
     */
    override fun onCheckoutError(statusCode: Int?, message: String?, posistion: Int) {
        // With status 200, if the address at posistion is the stored one, the stored id and
        // position are zeroed. The last-address preference is then replaced by the current-address
        // one. addressResultType 4 makes refreshAddressList clear the selection, while 0 selects
        // the first row.
        if (statusCode == 200) {
            if(addresses[posistion].shippingAddressId == savedAddressId.toString()){
                addressResultType=4
                prefsEditor?.putInt("ADDRESS_ID_POSITION", 0)
                prefsEditor?.putInt("ADDRESS_ID", 0)
                prefsEditor?.apply()
                LocationPreference.userAddress?.addressId = 0
                Prefs.putUserLastAddress(
                    "prefs_user_last_address",
                    Prefs.getUserLastAddress("prefs_user_current_address")
                )
            }else{
                addressResultType=0
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            if(LocationPreference.isSelectedAddress(addresses[posistion])){
                LocationPreference.selectedPosition = -1
            }
            // If the affected address is the one the schedule was chosen for, the date and slot
            // are reset so stale choices are not sent.
            val currentAddressId = addressId
            if(currentAddressId != null && currentAddressId.toString() == addresses[posistion].shippingAddressId){
                savedDateIndex=null
                savedTimeIndex=null
                dateIndex=0
                timeIndex=-1
                selectedDate=null
                selectedTime=null
            }
            // Re-runs init and setup, then reloads the page without refreshing the cart.
            presenter.ifViewAttached(CheckoutInitAction(presenter, 0))
            initViews()
            loadCheckoutPage(false)
        } else {
            // Any other status shows the message and asks the adapter to restore that row.
            Util.showToastMessage(context, message)
            deliverToAdapter?.resetItem(posistion)
        }
    }

    override fun onCyberSourceResponse(cyberSourceMain: CyberSourceMain) {
        // Marks a payment in progress before leaving the screen. Request code 9010 is one of the
        // codes onActivityResult treats as a gateway result that carries a prn.
        BaseMvpActivity.isPaymentInProgress = true
        val intent2 = Intent(
            requireContext(),
            CyberSourcePaymentViewActivity::class.java
        )
        intent2.putExtra("intent_request_obj", cyberSourceMain)
        startActivityForResult(
            intent2,
            9010
        )
    }

    override fun onConnectIpsResponse(connectIpsMain: ConnectIpsMain) {
        // 90113 is matched in onActivityResult with the other gateway codes.
        BaseMvpActivity.isPaymentInProgress = true
        val intent = Intent(requireContext(), ConnectIpsPaymentViewActivity::class.java)
        intent.putExtra("intent_request_obj", connectIpsMain)
        startActivityForResult(intent, 90113)
    }

    override fun onFonePayConfig(fonePayConfig: FonePayConfig) {
        // The fonePay screen gets the request URL, return URL and prn. Its result comes back under
        // 9009.
        BaseMvpActivity.isPaymentInProgress = true
        val intent = Intent(requireContext(), PaymentViewActivity::class.java)
        intent.putExtra("intent_request_url", fonePayConfig.requestUrl)
        intent.putExtra("INTENT_RETURN_URL", fonePayConfig.returnUrl)
        intent.putExtra("intent_request_prn", fonePayConfig.prn)
        startActivityForResult(intent, 9009)
    }

    /**
     * Clears the applied voucher: empty code, the add label shown again, the code and change
     * labels hidden and the row reset to its default background.
     */
    override fun showNoItemsMessage() {
        voucherCode = ""
        ViewVisibilityExtensionsKt.show(binding?.tvAddVoucher)
        ViewVisibilityExtensionsKt.hide(binding?.tvVoucherCode)
        ViewVisibilityExtensionsKt.hide(binding?.tvChangeVoucher)
        binding?.tvVoucherCode?.text = voucherCode
        binding?.rlVoucher?.setBackgroundResource(R.drawable.bg_checkout_option_default)
        voucherSheet?.dismiss()
    }

    /**
     * An "ERROR" message stops here with a toast. Otherwise, with userDetail set and a network, it
     * checks that totals exist and the subtotal rows are drawn. It then checks the vendor minimum
     * before sending the order on.
     */
    override fun onGeneralSuccess(response: GeneralSuccessResponse) {
        if ("ERROR" == response.msgType) {
            Util.dismissProgress()
            Util.showToastMessage(requireContext(), response.msgText)
        } else if (userDetail != null && Util.isNetworkAvailable(requireContext())) {
            var allowProceed = false
            if (Util.isNetworkAvailable(requireContext())) {
                if (shoppingCartTotals != null &&
                    shoppingCartTotals!!.size > 0
                ) {
                        // childCount counts laid-out rows of the subtotal list. While it is 0 the
                        // cart is refreshed instead of proceeding.
                        val listSize: Int = binding?.rvSubTotal?.childCount ?: 0
                    if (listSize > 0) {
                        // The first totals row is taken as the subtotal. It must parse as a float,
                        // or toFloat throws.
                        val subTotal = shoppingCartTotals?.get(0)?.value?.toFloat()
                        val minimumValueForOrders = java.lang.Float.parseFloat(
                            if (cartTotalMain?.vendor?.vendorMinOrder != null) cartTotalMain?.vendor?.vendorMinOrder.toString() else "0.0"
                        )
                        if (subTotal != null) {
                            // The minimum applies only to home delivery. For example, a subtotal
                            // of 450 with a minimum of 500 shows the alert with "500.00", while a
                            // pickup order of 450 proceeds.
                            if (subTotal < minimumValueForOrders
                                && orderType == OrderType.HOMEDELIVERY
                            ) {
                                val minOrderVal = java.lang.Float.parseFloat(
                                    cartTotalMain?.vendor?.vendorMinOrder.toString()
                                )
                                val formatVal = String.format("%.2f", minOrderVal)
                                Util.showAlertMessage(
                                    requireContext(),
                                    this.getString(R.string.min_order_prefix) + formatVal + this.getString(
                                        R.string.min_order_suffix
                                    )
                                )
                            } else {
                                allowProceed = true
                            }
                        }
                    } else {
                        refreshCart()
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.cart_refresh_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    refreshCart()
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.cart_refresh_message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Util.showNoInternetMessage(requireContext())
            }
            if (allowProceed) {
                // With no date or no time selected (index -1), the value is left null.
                userDetail?.yearDate = availableDates.getOrNull(dateIndex)?.value
                userDetail?.timevalue = timeSlots.getOrNull(timeIndex)?.value
                // The coupon is taken from the displayed code label, not from voucherCode.
                userDetail?.coupon = binding?.tvVoucherCode?.text.toString()
                selectedPayment?.let { userDetail?.payment = it.paymentId.toString() }
                userDetail?.paymentName = selectedPayment?.paymentName
                userDetail?.paymentIcon = selectedPayment?.icon
                userDetail?.isConfirmWithoutCall = confirmWithoutCall ?: false
                userDetail?.riderTip = riderTip
                userDetail?.comment = if (comment != null) comment!! else ""

                Util.showLoader(requireContext())
                // The presenter gets the current totals before onCheckoutComplete so it can use
                // them.
                shoppingCartTotals?.let{
                    presenter?.shoppingCartTotals = it
                }
                // Calls onCheckoutComplete through the presenter's view, which starts the route
                // for the selected payment code.
                presenter?.view?.onCheckoutComplete()

            }
        }else{
            Util.showNoInternetMessage(activity)
        }
    }

    override fun onImePayResponse(imePayResponse: ImePayResponse) {
        BaseMvpActivity.isPaymentInProgress = true
        val intent2 = Intent(requireContext(), ImePaymentViewActivity::class.java)
        intent2.putExtra("intent_request_url", imePayResponse.requestURL)
        intent2.putExtra("intent_request_prn", imePayResponse.prn)
        intent2.putExtra("INTENT_RETURN_URL", imePayResponse.ru)
        startActivityForResult(
            intent2,
            9008
        )
    }

    override fun showMessage2(message: String?) {
        applyVoucher(message)
        this.logVoucherEvent("AddVoucherSuccess")
        voucherSheet?.dismiss()
    }

    /**
     * Splits the mixed list by type. ShoppingCartTotals items go to voucherOptions and
     * DoNotCallInfo items to doNotCallInfos, and items of any other type are dropped.
     */
    override fun showCartItems(shoppingCartTotalList: List<*>?) {
        voucherOptions.clear()
        voucherOptions.addAll(shoppingCartTotalList?.filterIsInstance<ShoppingCartTotals>() ?: emptyList())
        // The totals answer sends its do-not-call notices here; the order summary offers them.
        doNotCallInfos.clear()
        doNotCallInfos.addAll(shoppingCartTotalList?.filterIsInstance<DoNotCallInfo>() ?: emptyList())
    }


    /**
     * Adds the deliver-to screen above f_main_layout with a back-stack entry. Request code 222
     * makes its result arrive in onActivityResult, where the config is reloaded for the returned
     * address id.
     */
    override fun openDeliverTo(addressEntity: UserAddressDetail?, selectedIndex: Int) {
        val fragment = Routes.getDeliverToFragment(
            addressEntity,
            selectedIndex,
            "Checkout Page"
        ).apply {
            setTargetFragment(
                this@CartCheckoutFragment,
                222
            )
        }

        if (activity != null) {
            activity?.supportFragmentManager?.beginTransaction()?.apply {
                add(
                    R.id.f_main_layout,
                    fragment,
                    "CartDeliverToFragment"
                )
                addToBackStack("CartDeliverToFragment")
            }?.commit()

            // An existing address is made current at once, before the screen returns.
            if (addressEntity != null) {
                selectAddress(addressEntity.addressId)
            }
        }

    }


    /**
     * Wraps the answer into checkoutData and reloads the page with a cart refresh.
     */
    override fun showCheckoutDetails(
        statusCode: String?,
        statusMessage: String?,
        shippingRate: String?,
        totalTax: String?,
        orderTotal: String?,
        checkoutProductHasPromotion: Boolean,
        paymentProductTitle: String?,
        preSelectProduct: ArrayList<*>?,
        storeRating: StoreRating?
    ) {
        checkoutData = CheckoutData(
            statusCode,
            statusMessage,
            shippingRate,
            totalTax,
            orderTotal,
            checkoutProductHasPromotion,
            paymentProductTitle,
            preSelectProduct,
            storeRating
        )
        loadCheckoutPage(true)
    }

    /**
     * Shows the given text as the applied voucher code, marks the voucher row selected and closes
     * the voucher sheet.
     */
    override fun showDeliveryAddress(address: String?) {
        ViewVisibilityExtensionsKt.hide(binding?.tvAddVoucher)
        ViewVisibilityExtensionsKt.show(binding?.tvVoucherCode)
        ViewVisibilityExtensionsKt.show(binding?.tvChangeVoucher)
        binding?.tvVoucherCode?.text = address
        binding?.rlVoucher?.setBackgroundResource(R.drawable.bg_checkout_option_selected)
        voucherSheet?.dismiss()
    }

    /**
     * Applies a loaded checkout config. It shows messages for empty schedules or payment methods,
     * rebuilds the address list and picks the payment method. On first load it picks the date and
     * slot, and it always ends by requesting totals.
     */
    override fun onCheckoutConfig(checkoutConfig: CheckoutConfig) {
        val dateList: MutableList<AvailableDate>
        if(checkoutConfig.availableDateList!=null){
            if(checkoutConfig.availableDateList!!.isEmpty()) {
                showMessage(getString(R.string.schedule_not_available))
            }
        }else{
            showMessage(getString(R.string.schedule_not_available))
        }
        if(checkoutConfig.paymentMethodList!=null){
            if(checkoutConfig.paymentMethodList!!.isEmpty()) {
                showMessage(getString(R.string.payment_methods_unavailable))
            }
        }else{
            showMessage(getString(R.string.payment_methods_unavailable))
        }
        checkoutConfig.apply {
            if(this.deliveryTargetMsg.isNullOrEmpty().not()){
                binding?.rlDeliveryTarget?.visibility = View.VISIBLE
                binding?.tvDeliveryTargetMsg?.text = this.deliveryTargetMsg
            }else{
                binding?.rlDeliveryTarget?.visibility = View.GONE
            }
            paymentBanners.clear()
            paymentBanners.addAll(this.paymentBanner ?: emptyList())

            val addressModel = this.addressList
            addresses.clear()
            checkoutAddresses.clear()
            checkoutAddresses.addAll(addressModel ?: arrayListOf())
            // The addresses are read from the list filled above, which is empty when addressList
            // is null.
            val addressList = checkoutAddresses
            val selectedId: Int = addressId ?: 0
            val userAddresses: MutableList<UserAddressDetail> =
                ArrayList()
            // With a chosen id, every address's default flag is cleared and only the matching id
            // is flagged. For example, with addressId 57 and ids 12 (default) and 57, only 57
            // stays default. isDefault must be non-null here, because !! throws on null.
            if (selectedId > 0) {
                for (i in addressList.indices) {
                    if (addressList[i].isDefault!!) addressList[i].isDefault = false
                    if (addressList[i] != null && addressList[i].id != null && addressList[i].id == selectedId) {
                        addressList[i].isDefault = true
                    }
                    userAddresses.add(AddressConverter.toUserAddressDetail(addressList[i]))
                }
            } else {
                for (addressItem in addressList) {
                    userAddresses.add(AddressConverter.toUserAddressDetail(addressItem))
                }
            }

            // The converted addresses are ordered with ComparatorAdapter before they replace the
            // visible list.
            val sortSelector = c_2(13)
            userAddresses.sortWith(ComparatorAdapter(1, sortSelector))

            addresses.addAll(userAddresses)


            refreshAddressList()


            val widthofScreen = resources.displayMetrics.widthPixels

            // With addresses shown, the vendor name is limited to half the screen width to leave
            // room for the distance label; otherwise it may use the full width.
            if (addresses.size > 0) {
                ViewVisibilityExtensionsKt.hide(binding?.rlAddAddress)
                ViewVisibilityExtensionsKt.show(binding?.rlDeliverTo)
                ViewVisibilityExtensionsKt.show(binding?.toolbarCheckout?.tvDistance)
                binding?.toolbarCheckout?.tvVendorName?.maxWidth = (widthofScreen / 2)
            } else {
                ViewVisibilityExtensionsKt.show(binding?.rlAddAddress)
                ViewVisibilityExtensionsKt.hide(binding?.rlDeliverTo)
                ViewVisibilityExtensionsKt.hide(binding?.toolbarCheckout?.tvDistance)
                binding?.toolbarCheckout?.tvVendorName?.maxWidth = (widthofScreen)
            }

            // The loader stays up during the first load, until showCartTotals has cleared
            // loadingPending.
            if (loadingPending == false) {
                Util.dismissProgress()
            }

            val paymentData = this.paymentMethodList ?: arrayListOf()
            paymentMethods.clear()
            paymentMethods.addAll(paymentData)

            // Select payment method
            paymentIndex = -1
            if (selectedPaymentId != -1) {
                for (i in paymentMethods.indices) {
                    val payment = paymentMethods[i]
                    if (payment != null && payment.paymentId == selectedPaymentId) paymentIndex = i
                }
            } else {
                for (i in paymentMethods.indices) {
                    val payment: PaymentObj? =
                        paymentMethods[i]
                    if (payment != null && payment.isDefault) {
                        paymentIndex = i
                       showPaymentMethod(paymentMethods[i])
                    }
                }
            }

            // A null availableDateList is treated as empty, after the message above.
            dateList = (this.availableDateList ?: mutableListOf<AvailableDate>()) as MutableList<AvailableDate>
            calendar = Calendar.getInstance()
            // Date 0 is chosen unless selectedDate matches a later date. For example, with dates A
            // and B and selectedDate equal to B's value, dateIndex becomes 1.
            if (firstLoad) {
                availableDates.clear()
                timeSlots.clear()

                if (dateList.isNotEmpty()) {
                    availableDates.addAll(dateList)
                    dateIndex = 0
                    savedDateIndex = dateIndex
                    if (!selectedDate.isNullOrEmpty()) {
                        for (i in availableDates.indices) {
                            if (selectedDate == availableDates[i].value) {
                                dateIndex = i
                                savedDateIndex = i
                            }
                        }
                    }
                    selectedDate = availableDates[dateIndex].value
                    dateAdapter?.selectedPosition = dateIndex
                    dateAdapter?.notifyDataSetChanged()

                    //Set time data
                    if (dateList.firstOrNull()?.timeSlots != null) {
                        dateList[dateIndex].timeSlots?.let { timeSlots.addAll(it) }
                        // A kept selectedTime is matched by value, and only when the first slot is
                        // available; with no kept time the default slot is used.
                        if (!selectedTime.isNullOrEmpty()) {
                            timeIndex = -1
                            if (timeSlots.isNotEmpty() && timeSlots[0].available == true) {
                                for (i in timeSlots.indices) {
                                    if (timeSlots[i].value == selectedTime) {
                                        timeIndex = i
                                        savedTimeIndex = i
                                    }
                                }
                            }
                        } else {
                            selectDefaultTime()
                        }
                        timeAdapter?.selectedPosition = timeIndex
                        timeAdapter?.notifyDataSetChanged()

                    }
                }
            }
            // Runs on every config, first load or not, so the totals always follow the applied
            // address and payment.
            fetchCheckoutConfig(selectedPaymentId, voucherCode)
        }

    }

    /**
     * Nothing is done when the cart is saved.
     */
    override fun cartSaved() {
    }

    /** The edit (or remove) button of an address row: the address screen opens on it. */
    override fun onAddressClicked(address: UserAddressDetail?, position: Int) {
        openDeliverTo(address, position)
    }

    /** An address row's select button: the order goes to that address. */
    override fun onItemClicked(position: Int) {
        // An out-of-range position is ignored. Otherwise the row is highlighted and the address
        // change runs, which reloads the schedule.
        val address = addresses.getOrNull(position) ?: return
        deliverToAdapter?.selectedPosition = position
        deliverToAdapter?.notifyDataSetChanged()
        onDeliveryAddressChanged(address.addressId)
    }

    /**
     * The passed list is ignored; the row is redrawn from this fragment's own addresses.
     */
    override fun onItemDismiss(addresses: ArrayList<*>?) {
        refreshAddressList()
    }

    /**
     * Asks before removing. The handler gets the row position for the removal.
     */
    override fun confirmDeleteFood(position: Int) {
        Util.showConfirmDialog(
            context,
            getString(R.string.confirm_remove_item),
            ConfirmDialogHandler(position, 0, this)
        )
    }

    /**
     * selectedFood must be set by showFoodItemDetail first, because !! throws otherwise.
     */
    override fun onCartRefreshed() {
        selectedFood!!.isFavourite = !selectedFood!!.isFavourite
    }


    /**
     * An empty or null food list means the item is gone, so its local row is deleted by food id (0
     * when no food is selected).
     */
    override fun onItemsUpdated(position: Int?, foods: List<*>?) {
        if (foods.isNullOrEmpty()) {
            Food.deleteByItemId(selectedFood?.foodId ?: 0)

        }
        if (activity != null) {
            Util.showSnackMessage(
                activity,
                "${selectedFood?.name}${getString(R.string.cart_item_updated_suffix)}"
            )
        }
        // A cart change is posted so the cart screens, this one included through onEvent, refresh.
        StaticHelpers.postCartChange(EventBus.getDefault())

        editCartSheet?.dismiss()
    }


    override fun showSuccessMessage(message: String?) {
        Util.dismissProgress()
        Util.showToastMessage(context, message)
    }

    /**
     * A sticky subscription also gets the last sticky event posted before registration in
     * onResume. Any answer other than "SUCCESS" reverts the favourite toggle on selectedFood.
     */
    @Subscribe(sticky = true)
    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?) {
        if (response == null || response.msgType == null || (response.msgType != "SUCCESS")) {
            selectedFood!!.isFavourite = !selectedFood!!.isFavourite
            return
        }
        EventBus.getDefault().post(FavouriteEvent(null))
    }

    override fun onNabilPayResponse(nabilPayResponse: NabilPayResponse) {
        // The Nabil screen's result returns under 9012 with the gateway group in onActivityResult.
        BaseMvpActivity.isPaymentInProgress = true
        val intent = Intent(requireContext(), PaymentViewActivity::class.java)
        intent.putExtra("intent_request_url", nabilPayResponse.requestURL)
        intent.putExtra("intent_request_prn", nabilPayResponse.prn)
        intent.putExtra("INTENT_RETURN_URL", nabilPayResponse.ru)
        startActivityForResult(intent, 9012)
    }


    /**
     * Handles three groups of results: the web gateways, the address screen (222) and eSewa
     * (9011). Any other request code only resets the title.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding?.toolbarCheckout?.tvTitle?.text = getString(R.string.title_checkout)
        if (requestCode == 9009 ||
            requestCode == 9008 ||
            requestCode == 9010 ||
            requestCode == 9012 ||
            requestCode == 90113
        ) {
            // A gateway result is used only with RESULT_OK, data and a non-empty "intent_prn". The
            // prn is then sent with the order, and on completion the cart is saved, a change is
            // posted and the activity is closed.
            if (data == null || resultCode != Activity.RESULT_OK) {
                Util.dismissProgress()
                return
            }
            val prn = data.getStringExtra("intent_prn")
            if (prn.isNullOrEmpty()) {
                Util.dismissProgress()
                Util.showToastMessage(requireContext(), getString(R.string.payment_failed))
                return
            }
            showProgressDialog()
            presenter?.ifViewAttached(
                CartCheckoutAction(
                    orderType, userDetail, null,
                    shoppingCartTotals, (cartId ?: "").toInt(),
                    prn, null, restaurant?.restaurantId, requireContext(),
                    presenter
                ) {
                    Util.dismissProgress()
                    cartSaveHelper?.saveCart(saveCartId ?: "0", "")
                    StaticHelpers.postCartChange(EventBus.getDefault())
                    activity?.finish()
                }
            )
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            // The address screen's result sets the row selection type, takes the new address id
            // when present and clears the date and slot choices. It then requests the config
            // again.
            addressResultType = data.getIntExtra("intent_type", -1)
            // Only the first returned address is kept in selectedAddress; later ones do not
            // replace it.
            if (selectedAddress == null) {
                selectedAddress =
                    data.getSerializableExtra("intent_user_detail") as UserAddressDetail?
            }
            Util.showLoader(context)
            savedDateIndex = null
            savedTimeIndex = null
            dateIndex = 0
            timeIndex = -1

            selectedDate = null
            selectedTime = null

            if (data.getSerializableExtra("intent_address_id") != null) {
                addressId =
                    data.getSerializableExtra("intent_address_id").toString().toInt()
            }
            presenter.ifViewAttached(CheckoutConfigAction(presenter, shoppingCartId, addressId ?: 0))
        } else if (requestCode == 9011) {
            if (data == null) {
                Util.dismissProgress()
                return
            }
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The confirmation is a JSON extra parsed with Gson into an EsewaResponse. The
                    // eSewa pid and the reference id go into esewaCheckoutData, used later by
                    // placeEsewaOrder.
                    if (!data.hasExtra("com.esewa.android.sdk.paymentConfirmation")) {
                        Util.showToastMessage(requireContext(), getString(R.string.payment_failed))
                        return
                    }

                    val token = object : TypeToken<EsewaResponse?>() {
                    }.type
                    val gson = Gson()
                    val paymentResponse =
                        gson.fromJson<EsewaResponse?>(
                            data.getStringExtra("com.esewa.android.sdk.paymentConfirmation"),
                            token
                        )
                    if (paymentResponse != null) {
                        this.showProgressDialog()
                        this.esewaCheckoutData = EsewaCheckoutData(
                            esewaPid,
                            paymentResponse.transactionDetails?.referenceId
                        )
                        this@CartCheckoutFragment.esewaRetryCount =
                            this@CartCheckoutFragment.esewaRetryCount + 1

                        // The follow-up task runs on the main thread 2000 ms after the
                        // confirmation is parsed.
                        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(this, 0), 2000)
                    } else {
                        Util.dismissProgress()
                        Util.showToastMessage(requireContext(), getString(R.string.payment_failed))
                    }
                }

                Activity.RESULT_CANCELED -> {
                    Util.dismissProgress()
                    Util.showToastMessage(requireContext(), "Payment Canceled By User")
                }

                // Result code 2 shows the confirmation extra's text as the message.
                2 -> {
                    Util.dismissProgress()
                    Util.showToastMessage(
                        requireContext(),
                        data.getStringExtra("com.esewa.android.sdk.paymentConfirmation")
                    )
                }

                else -> {
                    Util.dismissProgress()
                    Util.showToastMessage(requireContext(), getString(R.string.payment_failed))
                }
            }
        }
    }

    /**
     * The rider tip cancel needs no action here.
     */
    override fun onCancelTipClicked() {
    }

    /** The profile's addresses were synced; the address row is redrawn from the checkout list. */
    override fun showUnavailableItems(items: ArrayList<*>) {
        refreshAddressList()
    }

    override fun onGetRestaurantDetails(response: Any?) {
        Util.dismissProgress()
    }

    override fun onError(error: Throwable) {
        Util.dismissProgress()
        Util.showToastMessage(context, error.message)
    }

    override fun onAddDeliveredBoyOnline(response: Any?) {
        refreshCart()
    }

    override fun onClearPreviousAddToCartQuickCheckout(response: Any?) {
        // Forwards to the favourite handler. Anything that is not a GeneralSuccessResponse becomes
        // null and is treated as a failure, which reverts the toggle.
        makeFoodFavouriteUnFavouriteSuccess(response as? GeneralSuccessResponse)
    }

    /**
     * Places the order paid through eSewa with the stored payment id and reference, the same way
     * a web gateway's prn places it; on completion the saved cart is cleared and the screen closes.
     */
    fun placeEsewaOrder() {
        // Without a presenter nothing is sent and the progress dialog stays up.
        val checkoutPresenter = presenter ?: return
        checkoutPresenter.ifViewAttached(
            CartCheckoutAction(
                orderType, userDetail, null,
                shoppingCartTotals, (cartId ?: "").toInt(),
                null, esewaCheckoutData, restaurant?.restaurantId, requireContext(),
                checkoutPresenter
            ) {
                Util.dismissProgress()
                cartSaveHelper?.saveCart(saveCartId ?: "0", "")
                StaticHelpers.postCartChange(EventBus.getDefault())
                activity?.finish()
            }
        )
    }

    /** Brings the selected delivery place into view after the list was rebuilt. */
    fun scrollToSelectedAddress() {
        // The position is -1 when nothing is selected, and then no scroll happens.
        val position = deliverToAdapter?.selectedPosition ?: return
        if (position >= 0) binding?.rvDeliverTo?.scrollToPosition(position)
    }

    /** The comment typed on the comment sheet, sent with the order. */
    val orderComment: String?
        get() = comment

    fun onCommentAdded(text: String?) {
        // An empty text still clears the stored comment, but the label keeps its old text.
        comment = text
        if (!text.isNullOrEmpty()) binding?.tvComment?.text = text
    }

    /**
     * Opens the list of payment methods the checkout config offers; a pick shows the method and
     * asks for totals with it.
     */
    private fun openPaymentMethods() {
        // Nothing opens when the config offered no methods.
        if (paymentMethods.isEmpty()) return
        PaymentBottomSheetFragment(paymentMethods, paymentBanners, paymentIndex) { picked ->
            val index = picked as Int
            // Two callbacks run in order: first with the picked method, skipped when the index is
            // out of range, then with the index itself.
            paymentMethods.getOrNull(index)?.let { CartCheckoutActionCallback(this, 3).invoke(it) }
            CartCheckoutActionCallback(this, 4).invoke(index)
        }.show(parentFragmentManager, "PaymentBottomSheet")
    }

    /**
     * Place order: the summary sheet shows the payment and, when the vendor asks for it, the
     * do-not-call choice; its submit validates the order.
     */
    private fun showOrderSummary() {
        // With no totals yet, the cart is refreshed instead of opening the summary.
        if (shoppingCartTotals.isNullOrEmpty()) {
            refreshCart()
            return
        }
        // The do-not-call option is offered only when the totals answer carried at least one
        // notice.
        val doNotCallEnabled = doNotCallInfos.isNotEmpty()
        OrderSummaryBottomSheetFragment(
            selectedPayment?.code,
            doNotCallEnabled,
            cartTotalMain?.doNotCall,
            doNotCallInfos,
            ConfirmCallback { doNotCall, note -> onOrderSummaryConfirmed(doNotCall, note) }
        ).show(parentFragmentManager, "OrderSummaryBottomSheet")
    }

    /**
     * The summary was submitted: the choices are kept for the order and the order is sent for
     * validation, whose answer arrives in onGeneralSuccess.
     */
    fun onOrderSummaryConfirmed(doNotCall: Boolean?, note: String?) {
        // A null choice counts as false. An empty note keeps the earlier comment.
        confirmWithoutCall = doNotCall ?: false
        if (!note.isNullOrEmpty()) comment = note
        val detail = buildUserDetail()
        Util.showLoader(context)
        presenter.ifViewAttached(
            CartApiAction(orderType, detail, restaurant, requireContext(), Util.getDeviceToken(context), presenter)
        )
    }

    /**
     * The receiver and address of the order: the chosen saved address, with the profile's name and
     * phone where the address has none.
     */
    private fun buildUserDetail(): CartUserDetail {
        // Reuses the existing userDetail or starts a new one. The address is looked up by
        // addressId first, then by the adapter's selected position. For example, with addressId -1
        // and adapter position 2, addresses[2] is used.
        val detail = userDetail ?: CartUserDetail()
        val selected = addresses.firstOrNull { it.addressId == addressId }
            ?: deliverToAdapter?.selectedPosition?.let { addresses.getOrNull(it) }
        val user = Util.getUserInfo()
        // Without a selected address, the id falls back to addressId as text, such as "-1".
        detail.shippingAddressID = selected?.shippingAddressId ?: addressId?.toString()
        detail.firstName = selected?.firstName ?: user?.firstName
        detail.lastName = selected?.lastName ?: user?.lastName
        detail.email = user?.email
        detail.phone1 = selected?.phone1 ?: user?.phoneNumber
        detail.phone2 = selected?.phone2
        detail.organixation = selected?.organisation
        detail.userAddress = selected?.userLocationData?.userAddress ?: selected?.addressTitle
        detail.detailAddress = selected?.addressDirection
        // With no location data on the address, the coordinates become 0.0.
        detail.latitude = selected?.userLocationData?.latitude ?: 0.0
        detail.longitude = selected?.userLocationData?.longitude ?: 0.0
        // getOrNull gives a null date or time when the index is -1 or past the list.
        detail.yearDate = availableDates.getOrNull(dateIndex)?.value
        detail.timevalue = timeSlots.getOrNull(timeIndex)?.value
        detail.payment = selectedPayment?.paymentId?.toString()
        detail.paymentName = selectedPayment?.paymentName
        detail.paymentIcon = selectedPayment?.icon
        detail.coupon = voucherCode
        detail.riderTip = riderTip
        detail.comment = comment ?: ""
        detail.isConfirmWithoutCall = confirmWithoutCall ?: false
        userDetail = detail
        return detail
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CartCheckoutFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes the screen when the restaurant has no local foods left. Otherwise it recomputes the
     * subtotal and fetches totals, and any exception is printed.
     */
    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        try {
            if (Food.getFoodByRestaurantid(restaurant?.restaurantId).size == 0) {
                requireActivity().finish()
                return
            }
            refreshCart()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // On return from another screen the shared progress dialog is closed if it is showing.
        hideProgressDialog()
        // For Melderel, the loader is dismissed on return unless the Melderel prompt has been shown.
        if (selectedPayment?.code.equals("MELDEREL", ignoreCase = true) && !melderelPromptShown) {
            Util.dismissProgress()
        }
        KeyboardExtensionsKt.hideKeyboard(this)
        // Registration here pairs with the unregister in onPause, so events are received only
        // while resumed.
        EventBus.getDefault().register(this)
        setToolbarTitle(toolbarTitle)
        // cartId follows the local cart's id, not its shoppingCartId, each time the screen
        // resumes.
        if (ShoppingCart.findByRestaurantId(restaurant?.restaurantId) != null) {
            cartId = ShoppingCart.findByRestaurantId(restaurant?.restaurantId).id.toLong().toString() + ""
        }
        binding?.toolbarCheckout?.tvTitle?.text = getString(R.string.title_checkout)
    }

    /**
     * Keeps the tip inside the last totals row, the grand total. The previous tip is subtracted
     * first, then the new one is added. For example, a total of 520 with an old tip of 20 and a
     * new tip of 50 becomes 500, then 550.0. Both values must parse as doubles.
     */
    override fun onTipSelected(tip: String?) {
        val totals = this.totalsList
        if (totals != null && !totals.isEmpty() && this.subTotalAdapter != null && !tip.isNullOrEmpty()) {
            if (this.riderTip != null) {
                val lastTotal = totals[totals.size - 1]
                if (lastTotal != null) {
                    val value = totals[totals.size - 1]?.value
                    val withoutTip: Double? = if (value != null) {
                        value.toDouble() - (this.riderTip?.toDouble() ?: 0.0)
                    } else {
                        null
                    }
                    lastTotal.value = withoutTip.toString()
                }
            }
            val lastTotal = totals[totals.size - 1]
            if (lastTotal != null) {
                var withTip: Double? = null
                val value = totals[totals.size - 1]?.value
                if (value != null) {
                    val parsedValue = value.toDouble()
                    withTip = tip.toDouble() + parsedValue
                }
                lastTotal.value = withTip.toString()
            }
            // The adapter gets the tip so its tip section shows the current choice.
            this.riderTip = tip
            subTotalAdapter?.let {
                it.riderTip = tip
                it.notifyDataSetChanged()
            }
            subTotalAdapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Builds selectedFood from the item, using 0 or false for missing fields. The quantity is
     * taken from the local food row, and the edit sheet opens with callbacks into this fragment.
     */
    override fun showFoodItemDetail(foodItem: FoodItemsDto?) {
        selectedFood = Food(
            "",
            foodItem?.productId ?: 0,
            foodItem?.name,
            foodItem?.price ?: 0.0,
            foodItem?.productDesc,
            foodItem?.isFavouriteProduct ?: false,
            foodItem?.oldPrice ?: 0.0,
            foodItem?.productDeliveryTargetId ?: 0,
            foodItem?.available ?: false,
            foodItem?.showItemImage ?: false
        )
        val savedFood: Food? = foodItem?.productId?.let { FoodDbManager.getFoodById(it) }
        foodItem?.quantity = savedFood?.quantity?.toInt()
        editCartSheet = StoreEditCartBottomSheet.newInstance(
            foodItem,
            EditCartCallback(this, 0),
            CartCheckoutActionCallback(this, 1),
            EditCartCallback(this, 1)
        )
        editCartSheet!!.show(requireActivity().supportFragmentManager, "storeEditCartBottomSheet")
        Util.dismissProgress()
    }

    /**
     * Sends the page request. Its callback refreshes the cart only when refresh is true.
     */
    private fun loadCheckoutPage(refresh: Boolean) {
        presenter?.let {
            it.ifViewAttached(PresenterRequest(it, 2, requireActivity()) {
                if (refresh) refreshCart()
            })
        }
    }

    /**
     * Chooses the order route by payment code, ignoring case. The listed gateways request payment
     * with the local cart id and the last totals row's formattedValue, which must parse as a
     * double. Any other code places the order directly with no reference. Each gateway branch
     * except the Melderel one needs a local ShoppingCart for this restaurant.
     */
    override fun onCheckoutComplete() {
        if (selectedPayment?.code.equals("MELDEREL", ignoreCase = true)) {
            // Melderel falls back to cart id 0 when no local cart exists; the other gateways below
            // dereference the cart without a check.
            val savedCartId = if (ShoppingCart.findByRestaurantId(restaurant?.restaurantId) != null)
                ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            else 0
            showProgressDialog()
            presenter?.ifViewAttached(
                RequestAction(
                    presenter,
                    selectedPayment?.code,
                    savedCartId, userDetail,
                    requireContext(),
                    restaurant?.restaurantId, orderType
                )
            )
        } else if (selectedPayment?.code.equals(
                "FONEPAY",
                ignoreCase = true
            )
        ) {
            val savedCartId: Int = ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            // The last totals row is the grand total, the amount the gateway is asked to charge.
            val totals: ShoppingCartTotals? = shoppingCartTotals?.let { it.last() as ShoppingCartTotals? }
            val amount: Double = totals?.formattedValue.toString().toDouble()
            Util.showLoader(requireContext())
            presenter?.ifViewAttached(PaymentRequestAction(
                presenter,savedCartId,amount,
                requireContext(), 4
            ))
        } else if (selectedPayment?.code.equals(
                "IMEPAY",
                ignoreCase = true
            )
        ) {
            val shoppingCartId =
                ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            showLoadingDialog()

            presenter?.ifViewAttached(PaymentRequestAction(
                presenter,shoppingCartId,
                (shoppingCartTotals?.let { it.last() as ShoppingCartTotals? })
                    ?.formattedValue.toString().toDouble(),
                requireContext(),
                5
            ))

        } else if (selectedPayment?.code.equals(
                "NABIL",
                ignoreCase = true
            )
        ) {
            val shoppingCartId1: Int = ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            val totals1: ShoppingCartTotals? = shoppingCartTotals?.let { it.last() as ShoppingCartTotals? }
            val amount1: Double = totals1?.formattedValue.toString().toDouble()
            showLoadingDialog()
            presenter?.ifViewAttached(
                PaymentRequestAction(
                presenter,shoppingCartId1,amount1,
                requireContext(), 3
                )
            )
        } else if (selectedPayment?.code.equals(
                "CSNICA",
                ignoreCase = true
            )
        ) {
            val shoppingCartId1: Int = ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            val totals1: ShoppingCartTotals? = shoppingCartTotals?.let { it.last() as ShoppingCartTotals? }
            val amount1: Double = totals1?.formattedValue.toString().toDouble()
            showLoadingDialog()
            presenter?.ifViewAttached(PaymentRequestAction(
                presenter,shoppingCartId1,amount1,
                requireContext(), 1
            ))
        } else if (selectedPayment?.code.equals(
                "ESEWA",
                ignoreCase = true
            )
        ) {
            val shoppingCartId1: Int = ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            val totals1: ShoppingCartTotals? = shoppingCartTotals?.let { it.last() as ShoppingCartTotals? }
            val amount1: Double = totals1?.formattedValue.toString().toDouble()
            showLoadingDialog()
            presenter?.ifViewAttached(PaymentRequestAction(
                presenter,shoppingCartId1, amount1,
                requireContext(), 0
            ))
        } else if (selectedPayment?.code.equals(
                "CONNECTIPS",
                ignoreCase = true
            )
        ) {
            val shoppingCartId1: Int = ShoppingCart.findByRestaurantId(restaurant?.restaurantId).shoppingCartId
            val totals1: ShoppingCartTotals? = shoppingCartTotals?.let { it.last() as ShoppingCartTotals? }
            val amount1: Double = totals1?.formattedValue.toString().toDouble()
            showLoadingDialog()
            presenter?.ifViewAttached(PaymentRequestAction(
                presenter,shoppingCartId1, amount1,
                requireContext(), 2
            ))
        } else {
            // The direct route places the order without a payment reference.
            presenter?.ifViewAttached(
                CartCheckoutAction(orderType, userDetail, null, shoppingCartTotals,
                (cartId ?: "").toInt(), null, null, restaurant?.restaurantId, requireContext(),
                presenter,null)
            )

        }
    }


    /**
     * Sends a totals request for the current cart. A payment id of 0 or -1 is left out, so 7
     * becomes "7" and -1 becomes null. A schedule message is attached only when both the date and
     * the time are set.
     */
    fun fetchCheckoutConfig(
        paymentId: Int?,
        couponCode: String?
    ) {
        val deliveryDate: String?
        val deliveryTime: String?


        val d = paymentId?.takeIf { it != 0 && it != -1 }?.toString()
        deliveryDate = selectedDate

        // selectedDate must be in year-month-day form for parse, which throws otherwise. It is
        // sent rewritten as day/month/year.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        val formattedDate = deliveryDate?.let { inputFormat.parse(it) }?.let { outputFormat.format(it) }
        deliveryTime = selectedTime


        deliveryMessage = if (!(formattedDate.isNullOrEmpty()) && !(deliveryTime.isNullOrEmpty())) {
            getString(
                R.string.delivery_schedule_message,
                formattedDate,
                deliveryTime
            )
        } else {
            null
        }

        presenter?.ifViewAttached(CartTotalsAction(
            presenter,subtotal, restaurant?.restaurantId ?: "", couponCode,
            addressId ?: 0, deliveryMessage, d
        ))
    }




    /**
     * Applies a totals answer. Items come from the answer, or from the local foods when it lists
     * none. It refreshes the count label, schedule icons, item list and vendor header, then takes
     * the totals rows and adds the rider tip to the grand total.
     */
    override fun showCartTotals(shoppingCartTotalMain: ShoppingCartTotalMain) {
        Log.d("Totals called", "this is it + $riderTip")
        cartTotalMain = shoppingCartTotalMain
        try {
           val foodList: ArrayList<Food>?
            if (shoppingCartTotalMain.shoppingCartItems?.isEmpty() == false) {
                foodList = cartTotalMain?.shoppingCartItems as? ArrayList<Food>
            } else {
                foodList = Food.getFoodByRestaurantid(restaurant?.restaurantId) as ArrayList<Food>
            }
            // After the first answer the same cartFoods list is refilled in place, so the adapter
            // created on it sees the new items.
            if (cartFoods == null) {
                cartFoods = foodList
            }
            else {
                cartFoods!!.clear()
                cartFoods?.addAll(foodList ?: emptyList())
            }
            // More than one item uses the plural label; 0 or 1 uses the singular.
            if ((cartFoods?.size ?: 0) > 1) {
                binding?.tvItemCount?.text =
                    requireContext().getString(R.string.total_items, cartFoods?.size.toString())
            } else {
                binding?.tvItemCount?.text =
                    requireContext().getString(R.string.total_item, cartFoods?.size.toString())
            }
            this.attachDeliverySchedules(cartFoods)
            if (itemAdapter == null) {
                itemAdapter = CartCheckoutItemAdapter(
                    requireContext(),
                    restaurant?.restaurantId?.toInt(),
                    cartFoods ?: arrayListOf(),
                    { },
                    { },
                    { index -> confirmDeleteFood(index ?: 0) },
                    { }
                )

            } else {
                itemAdapter!!.notifyDataSetChanged()

            }
            binding?.rvCartItems?.adapter = itemAdapter
            showVendor(cartTotalMain?.vendor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingPending = false
        Util.dismissProgress()

        val totalsList = shoppingCartTotalMain.shoppingCartTotalsList
        // An empty totals list, or a hidden fragment, shows a retry dialog and keeps the earlier
        // totals.
        if (totalsList == null || totalsList.isEmpty() || !isVisible) {
            Util.showRetryDialog(
                requireContext(),
                "",
                RetryCallback(this, 1)
            )
            return
        }else{
            this@CartCheckoutFragment.totalsList?.clear()
            val list1 = shoppingCartTotalMain.shoppingCartTotalsList as ArrayList<ShoppingCartTotals>
            this@CartCheckoutFragment.totalsList = list1
            // list1 and totalsList are the same list here, so the tip is added to the server's own
            // total. For example, a total of 500 with a tip of 50 becomes 550.0.
            if ( this@CartCheckoutFragment.riderTip != null ) {
                val lastTotal = list1.last() as ShoppingCartTotals?
                if ( lastTotal != null ) {
                    val currentTotal = this@CartCheckoutFragment.totalsList?.let {
                        it.last() as ShoppingCartTotals?
                    }
                    val subValue: Double?
                    val value = currentTotal?.value
                    subValue = if ( value != null ) {
                        value.toDouble() + (riderTip?.toDouble() ?: 0.0)
                    } else {
                        null
                    }
                    lastTotal.value = subValue.toString()
                }
            } else {
                val firstSubTotal = list1.last() as ShoppingCartTotals?
                if ( firstSubTotal != null ) {
                    val firstSubTotal1 = this@CartCheckoutFragment.totalsList?.let {
                        it.last() as ShoppingCartTotals?
                    }
                    firstSubTotal.value = firstSubTotal1?.value
                }
            }
        }

        if (this.isVisible) {
            // The server list is kept as shoppingCartTotals and read by validation, the summary
            // and the gateways.
            shoppingCartTotals = shoppingCartTotalMain.shoppingCartTotalsList
            subTotalAdapter =
                this.totalsList?.let {
                    CartSubTotalAdapter(
                        requireContext(),
                        it, shoppingCartTotalMain.isShowRiderTipSection,
                        riderTip, this@CartCheckoutFragment,
                        CartCheckoutActionCallback(this,2)
                    )
                }

            binding?.rvSubTotal?.adapter = subTotalAdapter

        } else {
            subTotalAdapter =
                CartSubTotalAdapter(
                    requireContext(),
                    this.totalsList ?: ArrayList(),
                    shoppingCartTotalMain.isShowRiderTipSection,
                    riderTip,
                    this,
                    CartCheckoutActionCallback(this,5)
                )

            binding?.rvSubTotal?.adapter = subTotalAdapter

            Util.showToastMessage(requireContext(), "")
        }
        if (shoppingCartTotalMain.productRecommendation != null &&
            shoppingCartTotalMain.productRecommendation?.foodList != null &&
            shoppingCartTotalMain.productRecommendation.foodList.isNotEmpty()
        ) {
        }

        if (firstTotals) {
            firstTotals = false

        }
    }


    /**
     * An empty cart drops any applied voucher code.
     */
    override fun showEmptyCart() {
        voucherCode = ""
    }


    /**
     * Sends the action name with the restaurant id. The name "VoucherApplyClick" is also the
     * status that opens the voucher sheet.
     */
    private fun logVoucherEvent(actionName: String?) {
        presenter?.ifViewAttached(PresenterRequest(
            presenter,restaurant?.restaurantId?.toInt(), actionName,
            3
        ))

    }


    //Response received after init request to ESewa
    override fun onEsewaConfig(response: EsewaConfigResponse) {
        // The amount comes from the shopping cart totals list through it.last(); if the totals
        // are null the string "null" is passed to the payment object. paymentItem is dereferenced
        // without a null check, so a missing ShoppingCart for this restaurant throws here.
        BaseMvpActivity.isPaymentInProgress = true
        val paymentItem = ShoppingCart.findByRestaurantId(restaurant?.restaurantId)
        val amount =
            shoppingCartTotals?.let { (it.last() as ShoppingCartTotals?)?.formattedValue }
        val config = ESewaConfiguration()
            .clientId(response.clientId)
            .secretKey(response.clientSecret)
            .environment("live")

        // Payment Info
        val esewaPayment = ESewaPayment(
            amount.toString(),
            paymentItem.vendorName,
            response.pid,
            response.callbackurl
        )
        val intent = Intent(requireContext(), ESewaPaymentActivity::class.java)
        intent.putExtra("com.esewa.android.sdk.config", config)
        intent.putExtra("com.esewa.android.sdk.payment", esewaPayment)
        // eSewa's result returns under request code 9011.
        startActivityForResult(intent, 9011)
        // The pid is kept for esewaCheckoutData once the confirmation arrives.
        this.esewaPid = response.pid
    }

     private fun hideProgressDialog() {
        val context = this.context ?: return
        val activity = context as Activity
        if (!activity.isFinishing && CheckoutProgressDialog.dialog == null) {
            CheckoutProgressDialog.dialog = Dialog(context, R.style.CheckoutProgressDialog).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.progress_dialog_checkout)
                window?.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.transparent_dialog_background)))
                setCancelable(false)
            }
        }

        // Dismisses the shared dialog only when it is showing and then clears the reference, so
        // the next showProgressDialog builds a new one.
        if (CheckoutProgressDialog.dialog != null && CheckoutProgressDialog.dialog!!.isShowing) {
            try {
                CheckoutProgressDialog.dialog!!.dismiss()
            } catch (e: IllegalArgumentException) {
                CheckoutProgressDialog.dialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CheckoutProgressDialog.dialog = null
        }
    }

    /**
     * Set by the voucher sheet's apply action: true when the typed code is one of the vouchers
     * already offered for this cart, which are applied without asking the server to add them.
     */
    var voucherExists = false

    /**
     * Applies a voucher the cart already offers and closes the voucher sheet.
     */
    fun selectVoucher(voucherCode: String?) {
        applyVoucher(voucherCode)
        voucherSheet?.dismiss()
    }

    /** The chosen time slot's position; the same as the time index. */
    var selectedSlotPosition: Int
        get() = timeIndex
        set(value) {
            timeIndex = value
        }

    /** The chosen time slot; the same as the selected time. */
    var selectedSlot: String?
        get() = selectedTime
        set(value) {
            selectedTime = value
        }

    /** The chosen delivery date; the same as the selected date. */
    var selectedSlotDate: String?
        get() = selectedDate
        set(value) {
            selectedDate = value
        }

    /** The address the order goes to; the same as the address id. */
    var selectedAddressId: Int?
        get() = addressId
        set(value) {
            addressId = value
        }

    /** The cart whose checkout config is loaded: the shopping cart id. */
    val vendorId: Int
        get() = shoppingCartId

    /**
     * A different saved address was tapped: the date and slot chosen for the old address no
     * longer apply, and the address becomes the current location everywhere it is read.
     */
    fun onDeliveryAddressChanged(addressId: Int) {
        // A new address resets the saved date and slot positions and returns to the first date.
        // selectAddress then stores the choice and reloads the page.
        this.addressId = addressId
        savedDateIndex = null
        savedTimeIndex = null
        dateIndex = 0
        Util.showLoader(context)
        selectAddress(addressId)
    }

    fun applyVoucher(voucherCode: String?) {
        // A null or empty code becomes "". Totals are then fetched with it, so an empty code
        // removes the voucher.
        this.voucherCode = if (voucherCode == null || voucherCode.length <= 0) "" else voucherCode
        fetchCheckoutConfig(selectedPaymentId, this.voucherCode ?: "")
    }

    fun refreshCart() {
        // For example, two items totalling 120.5 and 80 give a subtotal of 200.5. Both branches
        // fetch totals, but only the first shows the loader, when a location is set and userDetail
        // is still null.
        subtotal = 0f
        cartFoods?.forEach { item -> subtotal += item.totalPrice.toFloat() }
        if (LocationPreference.userAddress != null && userDetail == null) {
            Util.showLoader(requireContext())
            fetchCheckoutConfig(selectedPaymentId, voucherCode)
            return
        }
        fetchCheckoutConfig(selectedPaymentId, voucherCode)
    }



    override fun showUnavailableProducts(statusCode: String?, shoppingCartTotalList: List<*>?) {
        vouchers.clear()
        // The list must hold VoucherListResponse items, since the cast is not checked.
        vouchers.addAll(
            (shoppingCartTotalList ?: ArrayList<VoucherListResponse>()) as Collection<VoucherListResponse>
        )
        if (!Util.isNetworkAvailable(requireContext())) {
            Util.showNoInternetMessage(requireContext())
            return
        }
        // The voucher sheet opens only for the voucher-click status, and only with a network.
        if (statusCode == "VoucherApplyClick") {
            voucherSheet = VoucherListBottomSheetFragment(
                    vouchers,
                    VoucherClickListener(29),
                    VoucherSelectCallback(
                        shoppingCartTotalList,
                        this,
                        16
                    ),
               CartCheckoutActionCallback(this,0)
                )
            voucherSheet!!.show(requireActivity().supportFragmentManager, "voucherListBottomSheetDialog")
        }
    }

    /**
     * Makes the address with this id the current location in LocationPreference and in the stored
     * last address. It records the adapter position in preferences, then reloads the page without
     * refreshing the cart.
     */
    private fun selectAddress(addressId: Int) {
        var addressModel: CheckoutUserAddress? = null
        var position = -1

        for (i in checkoutAddresses.indices) {
            if (checkoutAddresses[i].id == addressId) {
                addressModel = checkoutAddresses[i]
                position = i
                break
            }
        }

        val userAddress: CheckoutUserAddress? = addressModel

        // When no address matches, the fields stay empty and the id is 0.
        val userAddressDetail = UserAddress()
        userAddressDetail.addressId = userAddress?.id ?: 0

        userAddressDetail.userId = userAddress?.userId ?: 0

        userAddressDetail.firstName = userAddress?.firstName

        userAddressDetail.lastName = userAddress?.lastName

        userAddressDetail.fullName = userAddress?.fullName

        userAddressDetail.email = userAddress?.email

        userAddressDetail.organization = userAddress?.organization

        userAddressDetail.address1 = userAddress?.address1

        userAddressDetail.address2 = userAddress?.address2

        userAddressDetail.phone1 = userAddress?.phone1

        userAddressDetail.phone2 = userAddress?.phone2

        userAddressDetail.locationLat = userAddress?.locationLat.toString()

        userAddressDetail.locationLng = userAddress?.locationLng.toString()

        userAddressDetail.addressTitle = userAddress?.addressLabel

        userAddressDetail.isDefault = userAddress?.isDefault ?: false

        LocationPreference.userAddress = userAddressDetail
        LocationPreference.latitude = userAddressDetail.locationLat
        LocationPreference.longitude = userAddressDetail.locationLng
        LocationPreference.placeName = null
        LocationPreference.isAddressSelected = true
        LocationPreference.lastLatitude = userAddressDetail.locationLat
        LocationPreference.lastLongitude = userAddressDetail.locationLng
        LocationPreference.isCurrentLocation = false

        // The stored position is shifted by one, so list position 0 becomes 1 and a missing
        // address gives -1.
        LocationPreference.selectedPosition = if (position != -1) {
            position + 1
        } else {
            -1
        }

        val userLastAddress = UserLastAddress()
        userLastAddress.addressTitle = LocationPreference.userAddress?.addressTitle?:""
        userLastAddress.address1 = LocationPreference.userAddress?.address1 ?: ""
        userLastAddress.locationLat = LocationPreference.latitude
        userLastAddress.locationLng = LocationPreference.longitude
        Prefs.putUserLastAddress("prefs_user_last_address", userLastAddress)


        // For example, adapter position 2 is stored as 3. With no adapter, 0 is stored, which
        // initViews reads as no saved address.
        prefsEditor?.putInt(
            "ADDRESS_ID_POSITION",
            if (deliverToAdapter != null) (deliverToAdapter?.selectedPosition ?: 0) + 1 else 0
        )
        prefsEditor?.putInt("ADDRESS_ID", addressId)
        prefsEditor?.apply()
        loadCheckoutPage(false)
    }

    /**
     * The first call builds the adapter, preselecting row 0 only when a stored position exists.
     * Later calls set the selection from addressResultType: 0 or 1 select row 0 (1 is reset to 0),
     * and any other value clears it. A follow-up task is then posted for 1000 ms later.
     */
    private fun refreshAddressList() {
        if (deliverToAdapter == null) {
            val deliverPos = if ((prefs?.getInt(
                    "ADDRESS_ID_POSITION",
                    0
                ) ?: 0) == 0
            ) -1 else 0
            deliverToAdapter = CartCheckoutDeliverToAdapter(
                requireContext(),
                addresses, this, deliverPos, null
            )
            binding?.rvDeliverTo?.adapter = deliverToAdapter
        } else {
            when (addressResultType) {
                0 -> {
                    deliverToAdapter?.selectedPosition = 0
                }
                1 -> {
                    deliverToAdapter?.selectedPosition = 0
                    addressResultType = 0
                }
                else -> {
                    deliverToAdapter?.selectedPosition = -1
                }

            }
            deliverToAdapter?.notifyDataSetChanged()
            binding?.rvDeliverTo?.postDelayed(DelayedTask(this, 1), 1000)
        }

        if(LocationPreference.userAddress != null){
            val addressDetail = UserAddressDetail().setUserLocationData(
                UserLocationData(
                    LocationPreference.userAddress?.address1,
                    LocationPreference.latitude.toDouble(),
                    LocationPreference.longitude.toDouble()
                )
            )
             val user = Util.getUserInfo()
            if(user != null){
                addressDetail.firstName = user.firstName
                addressDetail.lastName = user.lastName
                addressDetail.phone1 = user.phoneNumber
            }

        }


    }

    private fun attachDeliverySchedules(foodItems: ArrayList<Food>?) {
        val items1 = foodItems ?: arrayListOf()
            // Each food whose delivery target has a stored schedule gets that schedule's icon; the
            // others keep their current icon.
            for (item in items1) {
                val productDeliveryTargetId = item.productDeliveryTargetId
                val deliverySchedule: DeliverySchedule? =
                    deliveryScheduleDbManager.findByTargetId(productDeliveryTargetId)
                if (deliverySchedule != null) {
                    item.let {
                        it.deliveryScheduleIcon = deliverySchedule.targetIcon
                    }                }

            }
    }

    companion object {
        /**
         * Shared by every instance. onResume reads it to decide whether to dismiss the loader for
         * a Melderel payment.
         */
        var melderelPromptShown=false
    }
}
