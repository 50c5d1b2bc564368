/*
 * Shows one food item in a dialog-style screen and lets the user pick a quantity, add special
 * instructions, add the item to the cart or toggle it as a favourite. onViewCreated reads a
 * FoodMenu and a Restaurant from the arguments, fills every view from them, and builds a
 * CartSaveHelper whose listener is this fragment. Saving goes through saveCart, and the helper's
 * cartSaved callback closes the dialog. The favourite flag is flipped locally on tap and flipped
 * back when the request fails or the answer is not "SUCCESS". The binding and the helper stay null
 * until onCreateView and onViewCreated run, so every use of them is null-safe.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import app.cartdialog.CartDialogAction
import app.synevik.format.StaticHelpers

import com.app.foodmandu.Log.Logger
import com.app.foodmandu.databinding.CartDialogFragmentBinding
import com.app.foodmandu.feature.base.BaseMvpFragment
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.ImageResizeUtils
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.StrikeThroughText
import com.app.foodmandu.util.Util
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShoppingCartDialogFragment : BaseMvpFragment<ShoppingCartDialogView, ShoppingCartDialogPresenter>(), ShoppingCartDialogView,
    CartSaveListener {
    override fun createPresenter(): ShoppingCartDialogPresenter {
        return ShoppingCartDialogPresenter()
    }

    /**
     * Set in onCreateView; until then every view access through it is skipped.
     */
    var binding: CartDialogFragmentBinding? = null
    var food: Food? = null
    var restaurant: Restaurant? = null
    /**
     * Built in onViewCreated; a saveCart call before that saves nothing but still posts the
     * cart-change event.
     */
    private var cartSaveHelper: CartSaveHelper? = null
    private var foodMenu: FoodMenu? = null
    private val deliveryScheduleDbManager = DeliveryScheduleDbManager


    /**
     * Both texts pass through toString on a nullable, so a missing binding sends the literal
     * "null" for quantity and instructions. The cart-change event is posted right after the call
     * returns, whether or not the helper has reported back.
     */
    override fun saveCart() {
        Util.hideProgressDialog()
        cartSaveHelper?.saveToCart(binding?.quantityText?.text.toString(), binding?.specialInstructionEditText?.text.toString())
        StaticHelpers.postCartChange(EventBus.getDefault())
    }

    /**
     * Listener callback from CartSaveHelper, wired in onViewCreated.
     */
    override fun cartSaved() {
        closeDialog()
    }

    /**
     * The server cart took the item: the local cart is saved the same way and the dialog closes
     * once the save reports back.
     */
    override fun refreshCart() {
        saveCart()
    }

    /** A favourite request failed: the flip made on tap is undone. */
    override fun showFailure() {
        Util.hideProgressDialog()
        food?.let { it.isFavourite = !it.isFavourite }
        binding?.favouriteImage?.setImageResource(if (food?.isFavourite == true) com.app.foodmandu.R.drawable.ic_favourite_fill_icon else com.app.foodmandu.R.drawable.ic_favourite_icon)
    }

    /**
     * Only the flag changes here; the favourite click handler redraws the icon after the dispatch
     * returns.
     */
    override fun toggleFavourite() {
        food?.let { it.isFavourite = !it.isFavourite }
    }

    /** The add-to-cart button, as the shared click dispatcher names it: saves the line to the cart. */
    fun onCartButtonClicked() {
        saveCart()
    }

    fun closeDialog(){
        // Pops this screen through the activity's back dispatcher.
        activity?.onBackPressedDispatcher?.onBackPressed()

        // The progress dialog is hidden one second later on the main looper, even if the fragment
        // is already gone by then.
        Handler(Looper.getMainLooper())
            .postDelayed(
                { Util.hideProgressDialog() },
                1000
            )
    }

    override fun showCartMessage(message: String) {
        Util.hideProgressDialog()

        // A "true" message means the session is no longer valid and the user has to log in again
        if (java.lang.Boolean.parseBoolean(message)) {
            val message1 = getString(com.app.foodmandu.R.string.please_login_first)
            Logger.showMessage(activity, message1)
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }

        // Runs for every message, including the "true" case after the login screen has been
        // started.
        Logger.showMessage(activity, message)
    }

    /**
     * Sticky, so the last posted GeneralSuccessResponse is delivered as well. Only an exact
     * "SUCCESS" counts; a null response or any other text flips the flag back without redrawing
     * the icon.
     */
    @Subscribe(sticky = true)
    override fun makeFoodFavouriteUnFavouriteSuccess(resp: GeneralSuccessResponse?) {
        val response = resp?.msgType

        if (response != null && response == "SUCCESS") {
            EventBus.getDefault().post(FavouriteEvent(foodMenu))
        } else {
            food?.let { it.isFavourite = !it.isFavourite }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated from the fragment's own layoutInflater without attaching to the container.
        binding = CartDialogFragmentBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        trackScreenView("Food Item Add")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.addToCartButton?.let {
            // throttleFirst lets only the first click in each 1000 ms window through, so a double
            // tap dispatches once. Code 1 goes to CartDialogAction.
            RxView.clicks(it)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { CartDialogAction(this, 1).invoke(null) }
        }
        // The surrounding layout uses a plain listener with no throttle.
        binding?.addToCartLayout?.setOnClickListener { CartDialogAction(this, 1).invoke(null) }
        binding?.closeLayout?.let {
            RxView.clicks(it)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { closeDialog() }
        }
        binding?.increaseQuantityImage?.let {
            RxView.clicks(it)
                .subscribe {
                    // Text that does not parse counts as 1, so a blank field becomes "2" after one
                    // tap.
                    val quantity = binding?.quantityText?.text.toString().toIntOrNull() ?: 1
                    binding?.quantityText?.text = (quantity + 1).toString()
                }
        }
        binding?.decreaseQuantityImage?.let {
            RxView.clicks(it)
                .subscribe {
                    val quantity = binding?.quantityText?.text.toString().toIntOrNull() ?: 1
                    // The quantity never drops below 1: "2" becomes "1", and "1" stays "1".
                    if (quantity > 1) {
                        binding?.quantityText?.text = (quantity - 1).toString()
                    }
                }
        }
        binding?.favouriteImage?.let {
            RxView.clicks(it)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Code 0 is dispatched, then the icon is redrawn from whatever
                    // food.isFavourite holds afterwards.
                    CartDialogAction(this, 0).invoke(null)
                    binding?.favouriteImage?.setImageResource(if (food?.isFavourite == true) com.app.foodmandu.R.drawable.ic_favourite_fill_icon else com.app.foodmandu.R.drawable.ic_favourite_icon)
                }
        }


        arguments?.let {
            // Keys "param1" and "param2" hold the serialized menu entry and restaurant. A non-null
            // value of another type throws ClassCastException at the cast.
            foodMenu = getArguments()?.getSerializable("param1") as FoodMenu?
            restaurant = getArguments()?.getSerializable("param2") as Restaurant?
        }
        
        food = foodMenu?.food

        // Built even when food or restaurant is null.
        cartSaveHelper = CartSaveHelper(food, restaurant)
        cartSaveHelper?.listener = this

        if (food?.name != null) {
            binding?.foodNameText?.let {
                // Flag 0 is the legacy HTML mode, so tags in the name are rendered.
                it.text = Html.fromHtml(food?.name, 0)
            }
        }

        // The literal text "null" is treated like a missing warning. An empty warning hides the
        // layout, while a blank one such as " " is still shown.
        if (restaurant?.itemAddWarning != null && restaurant?.itemAddWarning != "null") {
            val warning = restaurant?.itemAddWarning
            if (warning != null && warning.isEmpty()) {
                binding?.itemAddWarningLayout?.visibility = View.GONE
            } else {
                binding?.itemAddWarningLayout?.visibility = View.VISIBLE
                binding?.itemAddWarningText?.text = restaurant?.itemAddWarning
            }
        }else{
            binding?.itemAddWarningLayout?.visibility = View.GONE
        }

        if (food != null) {
            // Emptiness is judged on the trimmed text, but the "null" check and the displayed HTML
            // use the untrimmed description.
            val description = food!!.description?.trim { it <= ' ' }
            if (!description.isNullOrEmpty() && !food!!.description.equals("null", ignoreCase = true)) {
                binding?.descriptionText?.visibility = View.VISIBLE
                binding?.descriptionText?.text = Html.fromHtml(food!!.description, 0)
            } else {
                binding?.descriptionText?.visibility = View.GONE
            }
        }else{
            binding?.descriptionText?.visibility = View.GONE
        }

        // Each new view starts at quantity 1.
        binding?.quantityText?.setText("1")
        // Formatted with two decimals in the default locale, so 12.5 shows as 12.50 after the
        // currency prefix.
        binding?.priceText?.text =  getString(com.app.foodmandu.R.string.currency_prefix) + String.format("%.2f", food?.price)

        if (food?.categoryTree != null && !food?.categoryTree?.isEmpty()!!) {
            binding?.categoryTreeText?.visibility = View.VISIBLE
            binding?.categoryTreeText?.text = food?.categoryTree
        } else {
            binding?.categoryTreeText?.visibility = View.GONE
        }

        // A null food also takes this branch, because null differs from 0.0. Only an exact 0.0
        // hides the old price.
        if (food?.oldprice != 0.0) {
            binding?.oldPriceText?.alpha = 0.5f
            binding?.oldPriceText?.text = getString(com.app.foodmandu.R.string.currency_prefix) + String.format("%.2f", food?.oldprice)
            StrikeThroughText.setStrikeThrough(binding?.oldPriceText)
        } else {
            binding?.oldPriceText?.visibility = View.GONE
        }


        // The favourite icon exists only for logged-in users. A stored Food with the same id
        // decides the icon first, and the argument's own flag is the fallback.
        if (Util.isLoggedIn()) {
            val food1 = food?.let { Food.getFoodById(it.foodId) }
            if (food1 != null) {
                binding?.favouriteImage?.let {
                    if (food1.isFavourite) {
                        it.setImageResource(com.app.foodmandu.R.drawable.ic_favourite_fill_icon)
                    } else {
                        it.setImageResource(com.app.foodmandu.R.drawable.ic_favourite_icon)
                    }
                }
            } else {
                binding?.favouriteImage?.let {
                    if (food?.isFavourite == true) {
                        it.setImageResource(com.app.foodmandu.R.drawable.ic_favourite_fill_icon)
                    } else {
                        it.setImageResource(com.app.foodmandu.R.drawable.ic_favourite_icon)
                    }
                }
            }

        } else {
            binding?.favouriteImage?.visibility = View.GONE
        }

        // Glide shows the placeholder both while loading and on error, and the view is resized
        // once the request is queued.
        if (food?.foodImage != null && !food?.foodImage?.isEmpty()!!) {
            binding?.foodImage?.let {
                Glide.with(it.context)
                    .load(food?.foodImage)
                    .placeholder(com.app.foodmandu.R.drawable.ic_food_placeholder)
                    .error(com.app.foodmandu.R.drawable.ic_food_placeholder)
                    .into(it)
            }
            binding?.foodImage?.let {
                ImageResizeUtils.resizeImage(this.requireContext(),it)
            }
        } else {
            binding?.foodImage?.visibility = View.GONE
        }

        // The lookup may receive a null target id. The schedule block appears only when a matching
        // record is found.
        val targetSchedele = deliveryScheduleDbManager.findByTargetId(food?.productDeliveryTargetId)
        if(targetSchedele!=null){
            binding?.deliverySchedule?.scheduleLayout?.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(binding?.deliverySchedule?.scheduleIcon,targetSchedele.targetIcon)
            binding?.deliverySchedule?.scheduleLabel?.text = targetSchedele.targetLabel
            binding?.deliverySchedule?.scheduleDescription?.text = targetSchedele.targetDesc

        }else{
            binding?.deliverySchedule?.scheduleLayout?.visibility = View.GONE
        }

        val activity = activity as FragmentActivity?
        KeyboardUtils(activity!!).hideKeyboardOnTouch(binding?.rootLayout)
    }
}
