/*
 * Builds the payment picker entirely from constructor data. onViewCreated sets up the horizontal
 * banner list, then adds one hand-built row per non-null method to paymentList; each row calls
 * onPaymentPicked with its index and then closes the sheet. Banner auto-scroll is a runnable that
 * reposts itself on a main-thread Handler. onResume starts it, onPause cancels it, and
 * bannerPosition is its only state. Because nothing is kept in arguments, a system-recreated
 * instance has no data.
 */
package com.app.foodmandu.mvpArch.feature.cart.paymentBottomSheetFragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.BottomSheetPaymentMethodBinding
import com.app.foodmandu.model.checkout.PaymentObj
import com.app.foodmandu.model.restaurant.PaymentPromoBanner
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailTouchListener
import com.app.foodmandu.util.ImageLoadUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists the payment methods the checkout offers, under the methods' promo banners, which scroll
 * by themselves every 3.5 s. Picking a method reports its position and closes the sheet.
 */
class PaymentBottomSheetFragment(
    private val paymentMethods: List<PaymentObj?>,
    private val banners: List<PaymentPromoBanner>,
    private val selectedIndex: Int?,
    private val onPaymentPicked: (Any?) -> Unit,
) : BottomSheetDialogFragment() {

    /**
     * The system uses this no-argument constructor when it recreates the sheet; it yields empty
     * lists, no selection and a callback that does nothing.
     */
    constructor() : this(emptyList(), emptyList(), null, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its arguments, the sheet closes itself.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Set in onCreateView; every later use goes through ?. so a missing view is skipped.
     */
    private var binding: BottomSheetPaymentMethodBinding? = null

    /** Moves the banners on; a touch on them restarts the wait. */
    val autoScrollHandler = Handler(Looper.getMainLooper())

    /**
     * The banner shown last, counted from 0; it advances modulo the banner count.
     */
    private var bannerPosition = 0

    val autoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            // The count is read on each tick. With one banner or none, the runnable stops
            // reposting itself, which ends the loop.
            val count = getAutoScrollItemCount()
            if (count > 1) {
                // Wraps around: with 3 banners the position goes 0, 1, 2, 0.
                bannerPosition = (bannerPosition + 1) % count
                binding?.rvBanners?.smoothScrollToPosition(bannerPosition)
                autoScrollHandler.postDelayed(this, 3500)
            }
        }
    }

    /**
     * Equals the banner list size, which never changes after construction.
     */
    fun getAutoScrollItemCount(): Int = banners.size

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = BottomSheetPaymentMethodBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvBanners = binding?.rvBanners
        if (rvBanners != null) {
            rvBanners.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvBanners.adapter = BannerAdapter(banners)
            // With no banners the strip is removed from the layout, and auto-scroll never starts
            // because the count is 0.
            rvBanners.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
            rvBanners.setOnTouchListener(StoreDetailTouchListener(this, 3))
        }
        // Without the container view, no payment rows are built.
        val list = binding?.paymentList ?: return
        paymentMethods.forEachIndexed { index, payment ->
            if (payment == null) return@forEachIndexed
            val row = LinearLayout(requireContext())
            row.orientation = LinearLayout.HORIZONTAL
            // Padding and icon sizes here are raw pixels, not dp.
            row.setPadding(0, 16, 0, 16)
            val icon = ImageView(requireContext())
            icon.layoutParams = LinearLayout.LayoutParams(64, 64)
            ImageLoadUtil.loadImage(payment.icon, icon, R.drawable.ic_payment_other)
            val name = TextView(requireContext())
            name.text = payment.paymentName
            name.setPadding(24, 0, 0, 0)
            // A null selectedIndex matches no row, so nothing is marked selected.
            name.isSelected = index == selectedIndex
            row.addView(icon)
            row.addView(name)
            row.setOnClickListener {
                // The callback runs before dismiss, while the sheet is still attached.
                onPaymentPicked(index)
                dismiss()
            }
            list.addView(row)
        }
    }

    override fun onResume() {
        super.onResume()
        if (getAutoScrollItemCount() > 1) {
            // Removing any pending tick first keeps a single chain running, even when the sheet
            // resumes several times.
            autoScrollHandler.removeCallbacks(autoScrollRunnable)
            autoScrollHandler.postDelayed(autoScrollRunnable, 3500)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the chain while the sheet is not in front, so scrolling never targets a paused
        // view.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    /** One promo banner image per page. */
    private class BannerAdapter(private val banners: List<PaymentPromoBanner>) :
        RecyclerView.Adapter<BannerAdapter.BannerHolder>() {

        class BannerHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            val image = ImageView(parent.context)
            /**
             * The parent may have zero width before its first layout, so the width is kept at
             * least 1 pixel; each banner is as wide as the strip and 240 pixels tall.
             */
            image.layoutParams = RecyclerView.LayoutParams(parent.width.coerceAtLeast(1), 240)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return BannerHolder(image)
        }

        override fun getItemCount(): Int = banners.size

        override fun onBindViewHolder(holder: BannerHolder, position: Int) {
            ImageLoadUtil.loadImage(banners[position].image, holder.image, R.drawable.ic_payment_other)
        }
    }
}
