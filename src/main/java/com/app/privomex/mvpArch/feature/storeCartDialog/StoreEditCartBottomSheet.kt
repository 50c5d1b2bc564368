/*
 * A bottom sheet for editing one cart product: it shows the product's images, brand, name, unit
 * info, prices, HTML description and favourite state, plus a quantity stepper. newInstance stores
 * the product as a Serializable argument and sets three callbacks, onCreate reads the product
 * back, and onViewCreated fills the views and wires the clicks. The working quantity lives in
 * cartQuantity, starting from the product's quantity, and updatePlusButton disables plus once it
 * equals maxCartQuantity. Confirm sends the id and quantity text to onQuantityChanged, remove
 * sends the id to onItemChanged, and the favourite toggle sends the id and new flag to onRemove;
 * confirm, remove and llAdd also dismiss the sheet.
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
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreEditCartBottomSheetBinding
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.storeImadeSliderAdapter.StoreImageSliderAdapter
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.hideView
import com.app.foodmandu.util.extensions.showView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding.view.RxView
import java.util.Locale

class StoreEditCartBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set by setImageSlider, which onViewCreated calls in both of its branches, so the page
     * callback never reads it before assignment.
     */
    lateinit var imageSliderAdapter: StoreImageSliderAdapter
    @JvmField
    var binding: StoreEditCartBottomSheetBinding? = null
    @JvmField
    var foodItem: FoodItemsDto? = null

    /** Told the product id and the new quantity (as text) when the change is confirmed. */
    var onQuantityChanged: ((Int?, String?) -> Any?)? = null
    /** Told the product id when the product is removed from the cart. */
    var onItemChanged: ((Int?) -> Any?)? = null
    /** Told the product id and the new favourite flag. */
    @JvmField
    var onRemove: ((Int?, Boolean?) -> Any?)? = null
    @JvmField
    var isFavourite = false
    /**
     * Never written back to foodItem; the edited value only leaves through onQuantityChanged.
     */
    var cartQuantity = 0

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet is expanded here and again in the show listener, once the sheet's container
        // exists.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.showListener()
        return dialog
    }

    private fun BottomSheetDialog.showListener() {
        setOnShowListener {
            val d = it as BottomSheetDialog
            val parentLayout =
                d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

            // Found through the material design_bottom_sheet container; if that view is missing,
            // the safe calls skip every setting.
            val behaviour = parentLayout?.let { layout -> BottomSheetBehavior.from(layout) }
            behaviour?.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed false, a downward drag can settle at the collapsed height instead
            // of hiding straight away.
            behaviour?.skipCollapsed = false
            behaviour?.isDraggable = true;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes; a missing key leaves foodItem null.
            foodItem =
                it.getSerializable("storeProductDetailResponse") as FoodItemsDto?;
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent; the fragment attaches the returned root itself.
        binding = StoreEditCartBottomSheetBinding.inflate(layoutInflater, null, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        KeyboardUtils(activity as Activity).showKeyboard(binding?.clContainer)

        // Confirm, minus, llAdd, plus and remove clicks go through RxView streams; favourite below
        // uses a plain listener.
        binding?.btnAddToCart?.let {
            RxView.clicks(it).subscribe {
                onAddToCartClick();
            }
        }

        binding?.ivMinus?.let {
            RxView.clicks(it).subscribe {
                onMinusClick();
            }
        }

        binding?.llAdd?.let {
            RxView.clicks(it).subscribe {
                onAdd();
            }
        }

        binding?.ivPlus?.let {
            RxView.clicks(it).subscribe {
                onPlusClick();
            }
        }

        binding?.ivRemove?.let {
            RxView.clicks(it).subscribe {
                onRemoveClick();
            }
        }

        binding?.ivFavourite?.setOnClickListener {
            onFavouriteClick();
        };


        var imageURls = foodItem?.productImages;
        // A null or empty image list becomes a one-entry list, so the pager still has one page and
        // the dots stay hidden because the size is 1.
        if (!imageURls.isNullOrEmpty()) {
            setImageSlider(imageURls)
        } else {
            val imageSlider = ArrayList<String>()
            imageSlider.add("")
            setImageSlider(imageSlider)
        }


        val brand = foodItem?.brand
        // Null and empty brand are treated the same, hiding both the value and its label; name and
        // unit info follow the same rule.
        when {

            brand == null -> {
                binding?.tvBrand?.visibility = View.GONE
                binding?.tvBrandLabel?.visibility = View.GONE

            }
            brand.isEmpty() -> {
                binding?.tvBrand?.visibility = View.GONE
                binding?.tvBrandLabel?.visibility = View.GONE
            }
            else -> {
                binding?.tvBrand?.text = brand
                binding?.tvBrand?.visibility = View.VISIBLE
                binding?.tvBrandLabel?.visibility = View.VISIBLE
            }
        }

        val itemName = foodItem?.name
        when {
            itemName == null -> binding?.tvName?.visibility = View.GONE
            itemName.isEmpty() -> binding?.tvName?.visibility = View.GONE
            else -> {
                binding?.tvName?.text = itemName
                binding?.tvName?.visibility = View.VISIBLE
            }
        }
        val storeName = foodItem?.unitInfo
        when {
            storeName == null -> binding?.tvUnitInfo?.visibility = View.GONE
            storeName.isEmpty() -> binding?.tvUnitInfo?.visibility = View.GONE
            else -> {
                binding?.tvUnitInfo?.text = storeName
                binding?.tvUnitInfo?.visibility = View.VISIBLE
            }
        }

        //      Adding item price
        val itemPrice = foodItem?.price
        when {
            itemPrice == null -> binding?.tvPrice?.visibility = View.GONE
            else -> {
                // A zero or null price hides the field. Otherwise the text is "Rs. " plus the
                // integer part, which truncates toward zero: 149.75 shows as "Rs. 149".
                if (itemPrice.toDouble() == 0.0) {
                    binding?.tvPrice?.visibility = View.GONE
                } else {
                    binding?.tvPrice?.text = String.format(
                        Locale.getDefault(),
                        "Rs. ${itemPrice.toDouble().toInt()}",
                        itemPrice.toDouble()
                    )
                    binding?.tvPrice?.visibility = View.VISIBLE
                }
            }
        }


        //    Old Price
        val oldPrice = foodItem?.oldPrice
        when {
            oldPrice == null -> binding?.tvOldPrice?.visibility = View.GONE
            else -> {
                if (oldPrice.toDouble() == 0.0) {
                    hideView(binding?.tvOldPrice)
                } else {
                    showView(binding?.tvOldPrice)
                    binding?.tvOldPrice?.text = String.format(
                        Locale.getDefault(),
                        "Rs. ${oldPrice.toDouble().toInt()}",
                        oldPrice.toDouble()
                    )
                }
                // The strike-through marks this as the former price beside the current one.
                binding?.tvOldPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
                binding?.tvOldPrice?.visibility = View.VISIBLE
            }
        }


        val description = foodItem?.productDesc;
        if (description == null) {
            binding?.rlDescription?.visibility = View.GONE
        } else if (description.isEmpty()) {
            binding?.rlDescription?.visibility = View.GONE
        } else {
            // The description is parsed as HTML in legacy mode; a null or empty one hides the
            // whole rlDescription block.
            binding?.tvDescription?.text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
            binding?.rlDescription?.visibility = View.VISIBLE
        }


        // A null flag counts as not favourite; updateFavouriteIcon hides the icon entirely for a
        // user who is not logged in.
        val isFavPro = foodItem?.isFavouriteProduct ?: false
        isFavourite = isFavPro
        updateFavouriteIcon(isFavourite)
        // A null quantity becomes 0, and updatePlusButton then checks it against the maximum.
        cartQuantity = foodItem?.quantity ?: 0
        binding?.tvQuantity?.setText(cartQuantity.toString())
        updatePlusButton()

    }

    /**
     * Minus never goes below 1: 3 becomes 2, and 1 stays 1. A starting quantity of 0 also stays 0,
     * because 0 <= 1.
     */
    private fun onMinusClick() {
        if (cartQuantity <= 1) {
        } else {
            cartQuantity = cartQuantity!! - 1

        }
        binding?.tvQuantity?.setText(cartQuantity.toString())
        updatePlusButton()
    }


    /**
     * No limit is checked here; plus stops because updatePlusButton disables ivPlus at the
     * maximum. With a maximum of 5, going from 4 to 5 disables it, and minus back to 4 enables it
     * again.
     */
    private fun onPlusClick() {
        cartQuantity = cartQuantity.plus(1)
        binding?.tvQuantity?.text = cartQuantity.toString()
        updatePlusButton()

    }

    /**
     * Removing does not read cartQuantity; the sheet closes right after the callback.
     */
    private fun onRemoveClick() {
        // The receiver identifies the line by the product id.
        onItemChanged?.invoke(foodItem?.productId)
        dismiss()
    }

    private fun onFavouriteClick() {
        // For a user who is not logged in, a click does nothing; the icon is hidden in that case
        // anyway.
        if (Util.isLoggedIn()) {
            // The flag and icon change at once; the listener sends the new value to the server.
            isFavourite = !isFavourite
            updateFavouriteIcon(isFavourite)
            onRemove?.invoke(foodItem?.productId, isFavourite)
        }
    }

    private fun onAddToCartClick() {
        val storeProductDetailResponse = foodItem
        // With no product, no callback fires, but the sheet still closes. The quantity is sent as
        // text, so 3 goes out as "3".
        if (storeProductDetailResponse != null) {
            // The chosen quantity goes with the product id; the receiver updates the cart line.
            onQuantityChanged?.invoke(storeProductDetailResponse.productId, this.cartQuantity.toString())
        }
        dismiss()
    }

    /**
     * Public, so a caller can refresh the icon from outside the click path.
     */
    fun updateFavouriteIcon(favourite: Boolean) {
        if (Util.isLoggedIn()) {
            val resId = if (favourite) R.drawable.ic_heart_selected_round_24dp else R.drawable.ic_heart_unselected_round
            binding?.ivFavourite?.setImageResource(resId)
        } else {
            binding?.ivFavourite?.visibility = View.GONE
        }
    }

    private fun setImageSlider(sliderPhotos: List<String>?) {
        // Each call builds a new adapter and registers a new page callback on the same pager.
        imageSliderAdapter = StoreImageSliderAdapter(this, sliderPhotos)
        binding?.viewPager?.adapter = imageSliderAdapter;
        imageSliderAdapter.startAutoSlide(binding?.viewPager)

        binding?.dotsIndicator?.attachTo(binding?.viewPager!!);

        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The selected page is stored in the adapter and every page is rebound, so the
                // adapter can redraw using that position.
                imageSliderAdapter.currentPosition = position
                imageSliderAdapter.notifyDataSetChanged()
            }
        })
        // Dots show only for two or more photos; a null list counts as 0.
        if ((sliderPhotos?.size ?: 0) > 1) {
            binding?.dotsIndicator?.visibility = View.VISIBLE
        } else {
            binding?.dotsIndicator?.visibility = View.GONE
        }
    }

    private fun onAdd() {
        // productStoreId must be non-null, or the !! throws before the popup opens. The popup gets
        // a StoreResponse holding only that id, along with the current location from
        // LocationPreference.
        val plusStore = StoreResponse(storeId = foodItem?.productStoreId!!)
        val productDetailDefaultPopUp = ProductDetailDefaultPopUp(plusStore)
        val currentStoreLocation = LocationPreference.getCurrent()
        productDetailDefaultPopUp.show(requireActivity(), currentStoreLocation)
        dismiss()
    }

    fun updatePlusButton() {
        // The check is exact equality with maxCartQuantity; with no product, plus always stays
        // enabled.
        if (foodItem != null && cartQuantity == foodItem!!.maxCartQuantity) {
            binding?.ivPlus?.let { it.isEnabled = false };
            binding?.ivPlus?.setImageResource(R.drawable.ic_un_add_privomex);
        } else {
            binding?.ivPlus?.isEnabled = true;
            binding?.ivPlus?.setImageResource(R.drawable.ic_add_privomex);
        }
    }
    companion object {

        /**
         * Only the product goes into the Bundle, under the key onCreate reads; the three callbacks
         * are set directly as plain fields.
         */
        @JvmStatic
        fun newInstance(
            foodItem: FoodItemsDto?,
            onQuantityChanged: ((Int?, String?) -> Any?)?,
            onItemChanged: ((Int?) -> Any?)?,
            onRemove: ((Int?, Boolean?) -> Any?)?
        ): StoreEditCartBottomSheet {
            val fragment = StoreEditCartBottomSheet()
            val args = Bundle()
            args.putSerializable("storeProductDetailResponse", foodItem);
            fragment.arguments = args
            fragment.onQuantityChanged = onQuantityChanged
            fragment.onRemove = onRemove;
            fragment.onItemChanged = onItemChanged;
            return fragment
        }

    }
}
