/*
 * Lists the signed-in user's delivery addresses in a RecyclerView and lets the user edit, add or
 * delete them. The presenter loads addresses and calls back into showAddresses, showUserAddresses
 * or showEmptyState, which rebuild the shared addresses list that the adapter was given in
 * onViewCreated. Edits and additions open a deliver-to fragment with request code 222, and a
 * matching OK result in onActivityResult reloads the list. A deletion runs confirmDelete, which
 * records position, then the presenter, then onDeleteSuccess, which reads that position back. The
 * "application" preferences and their editor are opened in onViewCreated, so preference writes
 * made before then do nothing.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentProfileEditAddressBinding
import com.app.foodmandu.databinding.ToolbarBasicNewBinding
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.event.UserLocationData
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.model.response.userinfo.Addresse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartDeliverToAdapter
import com.app.foodmandu.mvpArch.feature.shared.listeners.OnCartDeliverToListener
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.extensions.hide
import com.app.foodmandu.util.extensions.show
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.routes.Routes
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

class ManageDeliveryAddressFragment :
    MasterFragmentNew<ManageDeliveryAddressView, ManageDeliveryAddressPresenter>(),
    ManageDeliveryAddressView, OnCartDeliverToListener,
    UserProfileListener.UserProfileGetListener {
    /**
     * Set in onCreateView; every use goes through ?., so view updates made without a binding are
     * skipped.
     */
    var binding: FragmentProfileEditAddressBinding? = null
    var adapter: CartDeliverToAdapter? = null
    /**
     * Row last chosen for deletion; onDeleteSuccess and showMessage5 read it, so it must be set
     * before the presenter answers.
     */
    var position = 0
    var preferences: SharedPreferences? = null
    var preferencesEditor: SharedPreferences.Editor? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never reassigned,
     * and a notifyDataSetChanged then shows the new rows.
     */
    val addresses = ArrayList<UserAddressDetail>()
    /**
     * Snapshot of the stored ADDRESS_ID taken in onViewCreated; later writes by showAddresses do
     * not update it.
     */
    var addressId: Int? = 0

    override fun createPresenter(): ManageDeliveryAddressPresenter {
        return ManageDeliveryAddressPresenter()
    }

    /**
     * After the message, the whole list is redrawn and the row at the last recorded position is
     * passed to resetItem.
     */
    override fun showMessage5(message: String?) {
        Util.showMessage(context, message)
        adapter?.notifyDataSetChanged()
        adapter?.resetItem(position)
    }

    fun openEditAddress(userAddressDetail: UserAddressDetail, position: Int) {
        val cartDeliverToFragment =
            Routes.newCartDeliverToFragment(userAddressDetail, position, "Profile Edit")
        // Request code 222 is the one onActivityResult checks to reload addresses; the !! throws
        // if Routes returns null.
        cartDeliverToFragment!!.setTargetFragment(this, 222)
        val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        // The form is added rather than replacing this fragment, with a back-stack entry, so going
        // back pops the form and leaves this list in place.
        fragmentTransaction.add(R.id.container,
            cartDeliverToFragment,
            "CartDeliverToFragment")
        fragmentTransaction.addToBackStack("CartDeliverToFragment")
        fragmentTransaction.commit()
    }

    /**
     * Opens the deliver-to form for a new address (the adapter's "add address" row); like
     * openEditAddress, but with no address to edit.
     */
    fun openDeliverTo(addressEntity: UserAddressDetail?, selectedIndex: Int) {
        val cartDeliverToFragment =
            Routes.newCartDeliverToFragment(addressEntity, selectedIndex, "Profile Add")
        // Same request code 222, so saving a new address also reloads the list.
        cartDeliverToFragment!!.setTargetFragment(this, 222)
        val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, cartDeliverToFragment, "CartDeliverToFragment")
        fragmentTransaction.addToBackStack("CartDeliverToFragment")
        fragmentTransaction.commit()
    }

    /**
     * Maps server addresses into UserAddressDetail rows and stores which address is selected.
     */
    override fun showAddresses(addresses: ArrayList<Addresse>) {
        if (addresses.isEmpty()) {
            binding?.emptyLayout.show()
        } else {
            binding?.emptyLayout.hide()
        }
        this.addresses.clear()
        val userAddresses = ArrayList<UserAddressDetail>()
        for (address in addresses) {
            val userAddressDetail = UserAddressDetail()
            userAddressDetail.fullName = address.fullName
            userAddressDetail.firstName = address.firstName
            userAddressDetail.lastName = address.lastName
            userAddressDetail.addressDirection = address.address2
            userAddressDetail.organisation = address.organization
            userAddressDetail.shippingAddressId = address.addressId.toString()
            userAddressDetail.phone1 = address.phone1
            userAddressDetail.phone2 = address.phone2
            userAddressDetail.userLocationData = UserLocationData(address.address1,
                address.locationLat.toString().toDouble(),
                address.locationLng.toString().toDouble())

            userAddressDetail.isDefault = address.isDefault
            userAddressDetail.addressTitle = address.addressTitle
            userAddressDetail.userId = address.userId
            userAddresses.add(userAddressDetail)
        }
        // The comparator returns -1 whenever its first argument is a default address, putting it
        // ahead of the one it is compared with, so default rows move toward the top.
        userAddresses.sortWith { userAddressDetail1, t1 -> if (userAddressDetail1.isDefault) -1 else 1 }
        this.addresses.addAll(userAddresses)

        checkCustomLocation()
        // The stored choice is the first address marked default, else the first in server order;
        // for [A, B(default)], B's addressId is written.
        if (!addresses.isEmpty()) {
            var address: Addresse? = null
            for (addressTemp in addresses) {
                if (addressTemp.isDefault) {
                    address = addressTemp
                    break
                }
            }
            if (address == null) address = addresses[0]
            preferencesEditor?.putInt("ADDRESS_ID", address.addressId)
            preferencesEditor?.apply()
        } else {
            // With no addresses, the stored address choice is cleared.
            preferencesEditor?.clear()
            // Applying after clear() removes every key in the "application" file,
            // ADDRESS_ID_POSITION included, not only ADDRESS_ID.
            preferencesEditor?.apply()
        }
    }

    /**
     * Both checks read addresses[position], the row confirmDelete recorded, and compare its id
     * with the addressId snapshot as text; for example, a stored id 42 matches shippingAddressId
     * "42".
     */
    override fun onDeleteSuccess(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Deleting the address LocationPreference holds as current drops the selection index to
        // -1.
        if (LocationPreference.isCurrentAddress(addresses[position])) {
            LocationPreference.selectedIndex = -1
        }
        presenter.refreshUserAddresses()
        // Deleting the stored address resets both stored ids to 0, copies the current-address
        // preference into the last-address one and reloads home data.
        if (addresses[position].shippingAddressId == addressId.toString()) {
            preferencesEditor?.putInt("ADDRESS_ID_POSITION", 0)
            preferencesEditor?.putInt("ADDRESS_ID", 0)
            preferencesEditor?.apply()
            LocationPreference.currentAddress?.addressId = 0
            Prefs.putUserLastAddress("prefs_user_last_address",
                Prefs.getUserLastAddress("prefs_user_current_address"))
            getHomePageData()
        }
        if (addresses[position].shippingAddressId == addressId.toString()) {
            preferences = requireContext().getSharedPreferences("application",
                Context.MODE_PRIVATE)
            preferencesEditor?.putInt("ADDRESS_ID_POSITION", 0)
            preferencesEditor?.apply()
        }
    }

    private fun getHomePageData() {
        // The callback redraws the list once the presenter has the home data.
        presenter?.getHomePageData(requireActivity()) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun confirmDelete(position: Int) {
        // position is recorded only inside the confirm callback, so cancelling leaves the previous
        // value.
        Util.showConfirmDialog(context,
            getString(R.string.msg_will_delete_selected_address)) {
            this.position = position
            presenter.deleteAddress(addresses[position])
        }
        // This runs as soon as the dialog is shown, before the user answers.
        adapter?.resetItem(position)
    }

    /**
     * Like showAddresses but for UserAddress items: it always hides the empty layout, leaves
     * preferences untouched, and a null list leaves no rows.
     */
    override fun showUserAddresses(userAddresses: ArrayList<UserAddress?>?) {
        binding?.emptyLayout.hide()
        addresses.clear()
        val temp = ArrayList<UserAddressDetail>()
        if (userAddresses != null) {
            for (userAddress in userAddresses) {
                val userAddressDetail = UserAddressDetail()
                // The !! throws on a null entry.
                userAddressDetail.fullName = userAddress!!.fullName
                userAddressDetail.firstName = userAddress.firstName
                userAddressDetail.lastName = userAddress.lastName
                userAddressDetail.addressDirection = userAddress.address2
                userAddressDetail.organisation = userAddress.organization
                userAddressDetail.shippingAddressId = userAddress.addressId.toString()
                userAddressDetail.phone1 = userAddress.phone1
                userAddressDetail.phone2 = userAddress.phone2
                userAddressDetail.userLocationData = UserLocationData(userAddress.address1,
                    userAddress.locationLat.toDouble(),
                    userAddress.locationLng.toDouble())

                userAddressDetail.isDefault = userAddress.isDefault
                userAddressDetail.addressTitle = userAddress.addressTitle
                userAddressDetail.userId = userAddress.userId
                temp.add(userAddressDetail)
            }
        }
        temp.sortWith { userAddressDetail1, t1 -> if (userAddressDetail1.isDefault) -1 else 1 }
        addresses.addAll(temp)
        checkCustomLocation()
    }

    override fun showEmptyState() {
        binding?.emptyLayout.show()
        addresses.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only an OK result from the deliver-to form opened with code 222 reloads; a cancel leaves the
     * list as it is.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == 222 && resultCode == Activity.RESULT_OK) {
            presenter.refreshUserAddresses()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent; each required child is then checked in turn.
        val view = layoutInflater.inflate(R.layout.fragment_profile_edit_address, null, false)
        // missingId tracks the view being looked up, so the exception names the first one that is
        // absent.
        var missingId = R.id.emptyLayout
        val root = ViewBindings.findChildViewById<LinearLayout>(view, R.id.emptyLayout)
        if (root != null) {
            missingId = R.id.recyclerView
            val addresses = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (addresses != null) {
                missingId = R.id.layoutAddressEmpty
                val layoutAddressEmpty = ViewBindings.findChildViewById<TextView>(view, R.id.layoutAddressEmpty)
                if (layoutAddressEmpty != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                    if (toolbar != null) {
                        val toolbarBinding = ToolbarBasicNewBinding.bind(toolbar)
                        binding = FragmentProfileEditAddressBinding.bind(view)
                        return view
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Only hides the progress indicator; the profile data is not used.
     */
    override fun onGetUserProfile(userInfo: UserInfo, code: Int, msg: String) {
        Util.hideProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preferences and editor are opened here, and the one editor is reused by each later write
        // in showAddresses and onDeleteSuccess.
        preferences =
            requireContext().getSharedPreferences("application", Context.MODE_PRIVATE)
        preferencesEditor = preferences?.edit()
        binding?.toolbar?.title?.text = getString(R.string.menu_address)
        val linearLayoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.layoutManager = linearLayoutManager
        binding?.recyclerView?.addItemDecoration(HorizontalDividerItemDecoration(context))
        val currentContext = context
        // Without a context there is no adapter, and the later notify calls do nothing.
        adapter = if (currentContext != null) {
            val cartDeliverToAdapter = CartDeliverToAdapter(currentContext,
                addresses,
                this) { }
            cartDeliverToAdapter.isShowSelection = true
            cartDeliverToAdapter
        } else {
            null
        }
        binding?.recyclerView?.adapter = adapter
        binding?.let {
            // Only the first home-button tap in each 1000 ms goes back.
            RxView.clicks(it.toolbar.homeBtn)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe { requireActivity().onBackPressed() }
        }
        if (preferences == null || preferences?.getInt("ADDRESS_ID_POSITION", 0) != 0) {
            preferences?.getInt("ADDRESS_ID", 0)
        }
        // Read once here; a missing key gives 0.
        addressId = preferences?.getInt("ADDRESS_ID", 0)
        // Called last, so the adapter exists when the presenter's results arrive.
        presenter.getUserAddresses()
    }

    /**
     * Offers to save a custom location, then redraws the list.
     */
    fun checkCustomLocation() {
        // The dialog appears only when a current address is set, no adapter exists, no custom
        // location is saved and the user has at least one saved address.
        if (LocationPreference.currentAddress != null
            && adapter == null && !LocationPreference.customLocationSaved
            && Util.getUserInfo() != null &&
            (Util.getUserInfo()?.userAddresses?.size ?: 0) > 0
        ) {
            val sweetAlertDialog = SweetAlertDialog(context)
            sweetAlertDialog.setContentText("It seems you have specified a custom location(" + LocationPreference.currentAddress?.address1 + "). Would you like to save it as your address?")
            sweetAlertDialog.setCancelClickListener { it.dismiss() }
            sweetAlertDialog.setTitleText(null)
            sweetAlertDialog.setConfirmText("Yes")
            sweetAlertDialog.setCancelText("No")
            sweetAlertDialog.setCancelable(true)
            sweetAlertDialog.show()
            // Both Yes and No only dismiss the dialog.
            sweetAlertDialog.setConfirmClickListener { it.dismiss() }
        }
        adapter?.notifyDataSetChanged()
    }

    /** A tapped address opens for editing. */
    override fun onAddressClicked(address: UserAddressDetail?, position: Int) {
        if (address != null) openEditAddress(address, position)
    }

    /** A row's Remove button asks the same confirm as a swipe. */
    override fun onRemoveClicked(address: UserAddressDetail?) = confirmDelete(addresses.indexOf(address))

    /**
     * Positions outside the list are ignored.
     */
    override fun onItemClicked(position: Int) {
        if (position in addresses.indices) openEditAddress(addresses[position], position)
    }
}
