/*
 * Callbacks the presenter uses to hand the fragment address lists, an empty state, a deletion
 * result or a message to show.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.response.userinfo.Addresse

interface ManageDeliveryAddressView : BaseView {
    fun showMessage5(message: String?)
    fun showAddresses(addresses: ArrayList<Addresse>)
    fun onDeleteSuccess(message: String)
    fun showEmptyState()
    fun showUserAddresses(userAddresses: ArrayList<UserAddress?>?)
}
