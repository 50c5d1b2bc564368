/*
 * An open CartTotalMainVH subclass that looks up the subtotal, delivery charge, total and discount
 * text views and an info icon once at construction. Subclasses can extend it, but these fields are
 * private, so they cannot reach them directly.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.foodmandu.R

open class CartTotalVH(view: View) : CartTotalMainVH(view) {

    private var subTotalView: TextView? = null
    private var deliveryView: TextView? = null
    private var totalView: TextView? = null
    private var discountView: TextView? = null
    private var infoIcon: ImageView? = null

    /**
     * Each field stays null if the inflated layout has no view with its id.
     */
    init {
        subTotalView = view.findViewById(R.id.txt_subtotal)
        deliveryView = view.findViewById(R.id.txt_dcharge)
        totalView = view.findViewById(R.id.txt_total)
        discountView = view.findViewById(R.id.discount_charge)
        infoIcon = view.findViewById(R.id.imv_ic_info)

    }
}
