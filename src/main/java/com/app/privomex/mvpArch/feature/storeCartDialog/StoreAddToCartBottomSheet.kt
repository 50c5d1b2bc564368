/*
 * Shows one store product in a bottom sheet where the user picks a quantity, toggles the favourite
 * and adds the product to the cart. newInstance puts the product in the fragment arguments and
 * keeps the two callbacks in fields. onCreate reads the product back, and onViewCreated wires the
 * click streams and fills the views, hiding each view whose value is null, empty or zero. The plus
 * and minus clicks, the add click and updateAddButton all share quantity, and updateAddButton
 * disables plus at the product's cart limit. setImageSlider runs the auto-sliding image pager and
 * its dots.
 */
package com.app.foodmandu.mvpArch.feature.storeCartDialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.dialog.sheet.StoreAddToCartHandler
import app.ui.dispatch.ClickDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreAddToCartBottomSheetBinding
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.storeImadeSliderAdapter.StoreImageSliderAdapter
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.hide
import com.app.foodmandu.util.extensions.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding.view.RxView
import com.tbuonomo.viewpagerdotsindicator.attacher.ViewPager2Attacher
import java.util.Locale

class StoreAddToCartBottomSheet : BottomSheetDialogFragment() {

    @JvmField
    var foodItem: FoodItemsDto? = null
    @JvmField
    var isFavourite: Boolean = false
    /**
     * Starts at 1 and never goes below 1, because minus only decrements while the value is above
     * 1. onViewCreated resets it from the quantity text.
     */
    var quantity = 1
    lateinit var imageSliderAdapter: StoreImageSliderAdapter
    @JvmField
    var binding: StoreAddToCartBottomSheetBinding? = null
    /** Told the product id and the chosen quantity (as text) when the product is added. */
    @JvmField
    var onAddListener: ((Int?, String?) -> Any?)? = null
    /** Told the product id and the new favourite flag. */
    @JvmField
    var onDismissListener: ((Int?, Boolean?) -> Any?)? = null

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    /**
     * Opens the sheet expanded and, once it is shown, sets the collapsed height to half the
     * screen. For example, a display 2000 px tall gives a peek of 1000 px; with no context the
     * peek becomes 0.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val screenHeight = context?.resources?.displayMetrics?.heightPixels ?: 0
                val halfHeight = (screenHeight * 0.5).toInt()
                val behavior = BottomSheetBehavior.from(it)
                behavior.peekHeight = halfHeight
            }

        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Runs on every creation, including after the system recreates the fragment, so the
            // product survives recreation while the listener fields do not.
            foodItem = it.getSerializable(ARG_STORE_PRODUCT_DETAIL) as FoodItemsDto?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = StoreAddToCartBottomSheetBinding.inflate(layoutInflater)
        return binding?.root!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Touching the main layout closes the soft keyboard.
        KeyboardUtils(activity as Activity).apply { this.hideKeyboardOnTouch(binding?.mainLayout) }

        binding?.let {
            RxView.clicks(it.btnAddToCart).subscribe {
                // The add listener receives the product and the chosen quantity before the sheet
                // closes, unless the product needs the age check first (StoreAddToCartHandler),
                // whose picker opens over the sheet. A close-button dismiss does not call it.
                StoreAddToCartHandler(this, 0).invoke(null)
                // Fragment commits are asynchronous. Running them now lets the check below see a
                // picker the handler has just added, so the sheet is not dismissed from under it.
                childFragmentManager.executePendingTransactions()
                if (childFragmentManager.fragments.isEmpty()) dismiss()
            }
        }
        binding?.let {
            RxView.clicks(it.btnClose).subscribe {
                dismiss()
            }
        }
        binding?.let {
            RxView.clicks(it.ivPlus).subscribe {
                // No upper bound is checked here; updateAddButton disables this button at the
                // limit instead.
                quantity++
                binding?.tvQuantity?.text = quantity.toString()
                updateAddButton()
            }
        }
        binding?.let {
            RxView.clicks(it.ivMinus).subscribe {
                if (quantity > 1) {
                    quantity--
                    binding?.tvQuantity?.text = quantity.toString()
                }
                updateAddButton()
            }
        }

        // The click flips the flag, redraws the icon and tells the favourite listener.
        binding?.ivFavourite?.setOnClickListener(ClickDispatcher(this, 10))

        // With no images, a one-item list keeps a single page in the pager, and setImageSlider
        // then hides the dots because the list has only one entry.
        if (!foodItem?.productImages.isNullOrEmpty()) {
            setImageSlider(foodItem?.productImages)
        } else {
            setImageSlider(listOf(""))
        }
        foodItem?.brand?.let {
            if (it.isEmpty()) {
                binding?.tvBrandLabel?.visibility = View.GONE
                binding?.tvBrand?.visibility = View.GONE
            } else {
                binding?.tvBrand?.text = it
                binding?.tvBrandLabel?.visibility = View.VISIBLE
                binding?.tvBrand?.visibility = View.VISIBLE
            }
        } ?: run {
            binding?.tvBrandLabel?.visibility = View.GONE
            binding?.tvBrand?.visibility = View.GONE
        }
        foodItem?.name?.let {
            if (it.isEmpty()) {
                binding?.tvProductName?.visibility = View.GONE
            } else {
                binding?.tvProductName?.text = it
                binding?.tvProductName?.visibility = View.VISIBLE
            }
        } ?: run {
            binding?.tvProductName?.visibility = View.GONE
        }
        foodItem?.unitInfo?.let {
            if (it.isEmpty()) {
                binding?.tvUnitInfo?.visibility = View.GONE
            } else {
                binding?.tvUnitInfo?.text = it
                binding?.tvUnitInfo?.visibility = View.VISIBLE
            }
        } ?: run {
            binding?.tvUnitInfo?.visibility = View.GONE
        }
        foodItem?.price?.let {
            // A zero price hides the field. Otherwise the value is cut to whole rupees, so 249.75
            // shows as "Rs. 249".
            if (it.toDouble() == 0.0) {
                binding?.tvPrice?.visibility = View.GONE
            } else {
                binding?.tvPrice?.text =
                    String.format(Locale.getDefault(), "Rs. ${it.toDouble().toInt()}", it.toDouble())
                binding?.tvPrice?.visibility = View.VISIBLE
            }
        } ?: run {
            binding?.tvPrice?.visibility = View.GONE
        }
        foodItem?.oldPrice?.let {
            if (it.toDouble() == 0.0) {
                binding?.tvOldPrice?.hide()
            } else {
                binding?.tvOldPrice?.show()
                binding?.tvOldPrice?.text =
                    String.format(Locale.getDefault(), "Rs. ${it.toDouble().toInt()}", it.toDouble())
            }
            // Strike-through draws the old price crossed out, next to the current price.
            binding?.tvOldPrice?.paintFlags = binding?.tvOldPrice?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
            binding?.tvOldPrice?.visibility = View.VISIBLE
        } ?: run {
            binding?.tvOldPrice?.visibility = View.GONE
        }
        foodItem?.productDesc?.let {
            if (it.isEmpty()) {
                binding?.layoutDescription?.visibility = View.GONE
            } else {
                binding?.tvDescription?.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                binding?.layoutDescription?.visibility = View.VISIBLE
            }
        } ?: run {
            binding?.layoutDescription?.visibility = View.GONE
        }

        // A missing flag counts as not favourite; the heart icon below is drawn from this value.
        isFavourite = foodItem?.isFavouriteProduct ?: false

        // Reads the quantity text from the layout and falls back to 1 when the text is not a
        // number.
        val currentQuantity = binding?.tvQuantity?.text.toString().toIntOrNull() ?: 1
        quantity = currentQuantity
        updateAddButton()
        updateFavouriteIcon(isFavourite)
    }

    /**
     * Disables and greys the plus button only when quantity equals the product's max cart quantity
     * exactly. With a max of 5, plus locks at 5 and unlocks when minus brings the quantity to 4. A
     * null max never matches, so plus stays enabled.
     */
    fun updateAddButton() {
        when (quantity) {
            foodItem?.maxCartQuantity?.toInt() -> {
                binding?.ivPlus?.isEnabled = false
                binding?.ivPlus?.setImageResource(R.drawable.ic_add_opaque)

            }

            else -> {
                binding?.ivPlus?.isEnabled = true
                binding?.ivPlus?.setImageResource(R.drawable.ic_add_enable)
            }
        }
    }

    /**
     * Logged-out users get no heart at all: the icon is hidden rather than drawn unselected.
     */
    fun updateFavouriteIcon(isFavourite: Boolean) {
        if (Util.isLoggedIn()) {
            binding?.ivFavourite?.setImageResource(if (isFavourite) R.drawable.ic_heart_selected_round_24dp else R.drawable.ic_heart_unselected_round)
        } else {
            binding?.ivFavourite?.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter for the list, starts its auto slide and links the dots to the pager.
     * Each page change stores the position in the adapter and redraws all pages. The dots show
     * only for two or more images; a null list counts as size 0.
     */
    fun setImageSlider(list: List<String?>?) {
        imageSliderAdapter = StoreImageSliderAdapter(this, list)
        binding?.viewPager?.adapter = imageSliderAdapter
        imageSliderAdapter.startAutoSlide(binding?.viewPager)
        binding?.let {
            ViewPager2Attacher().setup(it.dotsIndicator, it.viewPager)
        }
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                imageSliderAdapter.currentPosition = position
                imageSliderAdapter.notifyDataSetChanged() // Refresh the adapter
            }
        })
        if (list?.size ?: 0 > 1) {
            binding?.dotsIndicator?.visibility = View.VISIBLE
        } else {
            binding?.dotsIndicator?.visibility = View.GONE
        }

    }

    companion object {
        private const val ARG_STORE_PRODUCT_DETAIL = "storeProductDetailResponse"
        fun newInstance(
            foodItem: FoodItemsDto?,
            onAddListener: ((Int?, String?) -> Any?)?,
            onFavouriteListener: ((Int?, Boolean?) -> Any?)?
        ): StoreAddToCartBottomSheet {
            // The listeners are plain fields rather than arguments, so a fragment the system
            // recreates comes back with both of them null. The favourite callback is stored in
            // onDismissListener.
            return StoreAddToCartBottomSheet().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_STORE_PRODUCT_DETAIL, foodItem)
                }
                this.onAddListener = onAddListener
                this.onDismissListener = onFavouriteListener
            }
        }
    }
}
