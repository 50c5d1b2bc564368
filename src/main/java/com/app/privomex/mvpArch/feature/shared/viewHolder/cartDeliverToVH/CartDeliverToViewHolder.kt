/*
 * Fills one saved-address row of a RecyclerView from a UserAddressDetail and connects its buttons
 * to an OnCartDeliverToListener. The constructor looks up two sets of views, a detailed set and a
 * read-only summary set, and bind writes the same title, address and phone text into both. Every
 * view is nullable and written through ?., so a layout that lacks some of these ids simply skips
 * them. bind then marks the row as selected or not, shows an unavailability message only for view
 * type 2, and attaches new click listeners that carry either the address or the adapter position.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.mvpArch.feature.shared.listeners.OnCartDeliverToListener
import app.cart.deliverto.AddressClickListener
import app.cart.deliverto.DeliverToClickListener
import kotlin.math.roundToInt

class CartDeliverToViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Views of the detailed row; each stays null if the inflated layout has no view with that id,
     * and bind then leaves it untouched.
     */
    private var titleView: TextView? = null
    private var phoneView: TextView? = null
    private var addressView: TextView? = null
    private var directionView: TextView? = null
    private var unavailableView: TextView? = null
    private var removeButton: ImageView? = null
    private var selectButton: ImageView? = null
    private var rootLayout: RelativeLayout? = null
    private var checkIcon: ImageView? = null

    /**
     * Read-only copies of the title, address and phone, filled with the same text as their
     * detailed counterparts.
     */
    private var summaryTitleView: TextView? = null
    private var summaryPhoneView: TextView? = null
    private var summaryAddressView: TextView? = null
    private var editButton: ImageView? = null
    private var callButton: ImageView? = null

    init {
        titleView = view.findViewById(R.id.address1)
        addressView = view.findViewById(R.id.address2)
        phoneView = view.findViewById(R.id.phone_number1)
        directionView = view.findViewById(R.id.description1)
        unavailableView = view.findViewById(R.id.txt_unavailable_address)
        //for readonly
        summaryTitleView = view.findViewById(R.id.txt_address_readonly)
        summaryAddressView = view.findViewById(R.id.txt_address_number_readonly)
        summaryPhoneView = view.findViewById(R.id.txt_phone_number_readonly)

        editButton = view.findViewById(R.id.btn_delete1)
        removeButton = view.findViewById(R.id.btn_delete)
        checkIcon = view.findViewById(R.id.checkIcon)
        rootLayout = view.findViewById(R.id.rroot)
        callButton = view.findViewById(R.id.btn_call)
        selectButton = view.findViewById(R.id.btn_select_address)
    }


    /**
     * Called on every bind or rebind. selected is the adapter position of the chosen address, and
     * a row shows as chosen only when position equals it, so a value that no row has, such as -1,
     * leaves every row unselected.
     */
    fun bind(
        editing: Boolean,
        addressDetail: UserAddressDetail,
        listener: OnCartDeliverToListener,
        position: Int,
        selected: Int,
    ) {

        // In editing mode the check icon is hidden and the plain white background is set, but the
        // selection block below runs afterwards and sets both again.
        if (editing) {
            checkIcon?.visibility = GONE
            rootLayout?.setBackgroundResource(R.drawable.layer_white_edges_view)
        }

        titleView?.text = addressDetail.addressTitle
        summaryTitleView?.text = addressDetail.addressTitle

        // -1 means the distance is unknown
        if (addressDetail.distance == -1) {
            // When the distance is unknown, both address views show only the user's address text.
            addressView?.text = addressDetail.userLocationData.userAddress
            summaryAddressView?.text = addressDetail.userLocationData.userAddress
        } else {
            // The rounded distance is divided by 1000 and shown with two decimals. For example, a
            // distance of 1234 shows as "1.23 Km)". String.format uses the default locale, so the
            // decimal separator can differ.
            addressView?.text =
                "${"  ${addressDetail.userLocationData.userAddress}(".trim()}${
                    String.format(
                        "%.2f", addressDetail.distance.toDouble().roundToInt() / 1000.0
                    )
                } Km)"
            // The summary address gets exactly the same text as the detailed one, so a format
            // change must be made in both expressions.
            summaryAddressView?.text =
                "${"  ${addressDetail.userLocationData.userAddress}(".trim()}${
                    String.format(
                        "%.2f", addressDetail.distance.toDouble().roundToInt() / 1000.0
                    )
                } Km)"
        }
        directionView?.text = addressDetail.addressDirection

        // A phone1 A with a non-empty phone2 B shows as "A, B"; a null or empty phone2 shows
        // phone1 alone.
        if (addressDetail.phone2 != null && addressDetail.phone2.isNotEmpty()) {
            phoneView?.text = "${addressDetail.phone1}, ${addressDetail.phone2}"
            summaryPhoneView?.text = "${addressDetail.phone1}, ${addressDetail.phone2}"
        } else {
            phoneView?.text = addressDetail.phone1
            summaryPhoneView?.text = addressDetail.phone1
        }

        // The check icon and border drawable are set on every bind, which replaces whatever a
        // recycled row showed for an earlier address.
        if (position == selected) {
            checkIcon?.visibility = VISIBLE
            rootLayout?.setBackgroundResource(R.drawable.layer_selected_oredr_border)
        } else {
            checkIcon?.visibility = GONE
            rootLayout?.setBackgroundResource(R.drawable.layer_border_white_background)
        }

        // Only rows of view type 2 show availability. An available address hides the message; an
        // unavailable one shows it only if the message text is non-empty.
        if (itemViewType == 2) {
            if (addressDetail.isAvailable) {
                unavailableView?.visibility = GONE
            } else {
                if (addressDetail.unavailableMsg != null && addressDetail.unavailableMsg.isNotEmpty()) {
                    unavailableView?.text = addressDetail.unavailableMsg
                    // The color string goes through Color.parseColor, which throws
                    // IllegalArgumentException for a string it cannot parse. When no color is
                    // given, the view keeps its current text color.
                    if (addressDetail.msgTextColor != null && addressDetail.msgTextColor.isNotEmpty()) {
                        unavailableView?.setTextColor(
                            Color.parseColor(addressDetail.msgTextColor)
                        )
                    }
                    unavailableView?.visibility = VISIBLE
                }
            }
        }


        // Remove and edit build the same listener type around this address, with 0 for remove and
        // 1 for edit, so the two buttons differ only in that code.
        removeButton?.setOnClickListener(
            AddressClickListener(
                listener, addressDetail, 0
            )
        )
        editButton?.setOnClickListener(
            AddressClickListener(
                listener, addressDetail, 1
            )
        )

        // Select and call pass the position captured at bind time rather than the address, with 0
        // for select and 1 for call. The listeners are replaced on each bind, so every bind
        // refreshes the captured position.
        selectButton?.setOnClickListener(
            DeliverToClickListener(
                listener, position, 0
            )
        )

        callButton?.setOnClickListener(
            DeliverToClickListener(
                listener, position, 1
            )
        )
    }
}
