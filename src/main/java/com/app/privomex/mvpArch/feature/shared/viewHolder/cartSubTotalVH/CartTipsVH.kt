/*
 * A CartTotalMainVH subclass that keeps a RiderTipListener and an ActionDispatcher, the dispatcher
 * exposed to Java as a plain field through @JvmField, and looks up the tip amount text and info
 * icon once at construction.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH

import android.view.View
import android.widget.ImageView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.RiderTipListener
import com.app.foodmandu.util.customView.customFontView.medium.MediumTextView
import com.synevik.library.ui.screens.chats_list.ActionDispatcher

class CartTipsVH(
    view: View,
    private val tipListener: RiderTipListener,
    @JvmField val chatListener: ActionDispatcher
) : CartTotalMainVH(view) {

    private var tipIconView: ImageView? = null
    private var tipAmountView: MediumTextView? = null

    /**
     * Both lookups run once per holder; a missing id leaves its field null.
     */
    init {
        tipAmountView = view.findViewById(R.id.txtAmount)
        tipIconView = view.findViewById(R.id.imgInfo)
    }
}
