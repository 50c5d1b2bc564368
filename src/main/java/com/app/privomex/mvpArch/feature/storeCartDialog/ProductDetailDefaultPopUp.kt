/*
 * Builds a two-button alert for one store. Shop dismisses it and starts the store detail screen
 * with the store id as a string extra; Cancel only dismisses it.
 */
package com.app.foodmandu.mvpArch.feature.storeCartDialog

import android.app.AlertDialog
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampActivity

/**
 * Offers to go on shopping in the product's store (from the edit sheet's "add more" row): the
 * store screen opens for that store, delivering to the current address.
 */
class ProductDetailDefaultPopUp(private val store: StoreResponse) {

    fun show(activity: FragmentActivity, location: UserAddress?) {
        // A null location, a null first line or an empty first line all give the message without a
        // place.
        val address = location?.address1
        val message = if (address.isNullOrEmpty()) {
            "Add more items from this store?"
        } else {
            "Add more items from this store, delivered to $address?"
        }
        AlertDialog.Builder(activity)
            .setTitle("Add more")
            .setMessage(message)
            .setPositiveButton("Shop") { dialog, _ ->
                dialog.dismiss()
                // The static flag on the base activity is set before the launch, so it is already
                // true when the next screen starts.
                BaseMvpActivity.isInternalNavigation = true
                val intent = Intent(activity, StoreDetailRevampActivity::class.java)
                // Sent as text, for example store 57 as "57".
                intent.putExtra("vendorId", store.storeId.toString())
                activity.startActivity(intent)
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
