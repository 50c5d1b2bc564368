/*
 * Closes the phone chooser dialog on a tap and, when the tapped index lies within phoneList, shows
 * the call dialog for that number.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import android.content.DialogInterface
import com.app.foodmandu.util.DialogUtils

/**
 * Calls the number picked in the restaurant's phone chooser.
 */
class PhoneSelectionCallback(
    private val phoneList: List<String>,
    private val activity: RestaurantDetailActivityK,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (which in phoneList.indices) {
            DialogUtils.showCallDialog(activity, phoneList[which])
        }
    }
}
