/*
 * Form screen for one delivery address. It fills itself from an optional passed-in address and
 * takes the place (coordinates and name) from the map screen through a fragment result. On save it
 * builds a UserAddress from the form, the logged-in user and the kept coordinates, and the
 * presenter sends it with this fragment as the listener. The progress dialog that save opens ends
 * in onAddorUpdateUserAddress or showError. On success the target fragment gets an OK result with
 * the new id, and the screen pops itself.
 */
package com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentCartDeliverToBinding
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapFragment
import com.app.foodmandu.util.Util

/**
 * Adds a delivery address, or edits the one passed in ("intent_user_detail"): the place is picked
 * on the city map, the label, address and phone typed in, and the address saved on the server.
 * The screen then closes, and the screen below (cart or address list) reloads.
 */
class CartDeliverToFragment : MasterFragmentNew<CartDeliveryToAddressView, CartDeliveryToAddressPresenter>(),
    CartDeliveryToAddressView, UserProfileListener.UserAddressAddOrUpdateListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through ?. and does
     * nothing while no view exists.
     */
    var binding: FragmentCartDeliverToBinding? = null

    /**
     * The address being edited; null when adding, which leaves the form empty and the id 0 in
     * save.
     */
    private var address: UserAddressDetail? = null
    /**
     * The chosen point, from the passed address or the map result; both stay null until one of
     * them sets them, and save then sends null coordinates.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    override fun createPresenter() = CartDeliveryToAddressPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cart_deliver_to, container, false)
        binding = FragmentCartDeliverToBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, gives null through as? rather than a cast
        // exception.
        address = arguments?.getSerializable("intent_user_detail") as? UserAddressDetail
        binding?.toolbar?.title?.setText(R.string.deliver_to_title)
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener { parentFragmentManager.popBackStack() }
        address?.let {
            binding?.etAddressTitle?.setText(it.addressTitle)
            binding?.etAddress2?.setText(it.addressDirection)
            binding?.etPhone?.setText(it.phone1)
            // Coordinates and the first address line come only from userLocationData; without it
            // no point is set and the map target keeps its default text.
            it.userLocationData?.let { data ->
                latitude = data.latitude
                longitude = data.longitude
                binding?.etAddress1?.setText(data.userAddress)
                binding?.mapClickTarget?.text = data.userAddress
            }
        }
        // Bound to the view's lifecycle, so the listener is dropped with the view; the map
        // screen's choice arrives under RESULT_KEY.
        parentFragmentManager.setFragmentResultListener(DirectionMapFragment.RESULT_KEY, viewLifecycleOwner) { _, result ->
            latitude = result.getDouble("latitude")
            // getDouble gives 0.0 for a missing key. Only the map label changes here; etAddress1
            // keeps its text, and that text is what save sends as address1.
            longitude = result.getDouble("longitude")
            binding?.mapClickTarget?.text = result.getString("name")
        }
        // add rather than replace keeps this fragment under the map, and the back stack entry lets
        // back return here.
        binding?.mapClickTarget?.setOnClickListener {
            parentFragmentManager.beginTransaction()
                .add(R.id.container, DirectionMapFragment(), "DirectionMapFragment")
                .addToBackStack("DirectionMapFragment")
                .commit()
        }
        binding?.btnSave?.setOnClickListener { save() }
    }

    override fun onDestroyView() {
        // Released before super so the destroyed view is not held while the fragment waits on the
        // back stack.
        binding = null
        super.onDestroyView()
    }

    private fun save() {
        // With no logged-in user, the user fields below fall back to 0 and empty strings.
        val user = Util.getLoggedInUser()
        val userAddress = UserAddress()
        // The address list keeps an address's id as shippingAddressId, the checkout as addressId.
        userAddress.addressId = address?.shippingAddressId?.toIntOrNull() ?: address?.addressId ?: 0
        userAddress.userId = user?.userId ?: 0
        userAddress.firstName = user?.firstName ?: ""
        userAddress.lastName = user?.lastName ?: ""
        userAddress.fullName = user?.fullName ?: ""
        userAddress.email = user?.email ?: ""
        userAddress.addressTitle = binding?.etAddressTitle?.text?.toString() ?: ""
        userAddress.address1 = binding?.etAddress1?.text?.toString() ?: ""
        userAddress.address2 = binding?.etAddress2?.text?.toString() ?: ""
        userAddress.phone1 = binding?.etPhone?.text?.toString() ?: ""
        // null when no point was set; 27.7 is sent as "27.7".
        userAddress.locationLat = latitude?.toString()
        userAddress.locationLng = longitude?.toString()
        // Keeps the edited address's default flag; an address added here is not marked default.
        userAddress.isDefault = address?.isDefault ?: false
        // Shown here and dismissed in onAddorUpdateUserAddress or showError, whichever the answer
        // reaches.
        Util.showProgressDialog(context)
        presenter.saveAddress(userAddress, this)
    }

    override fun onAddorUpdateUserAddress(statusCode: Int, message: String?, returnId: String?) {
        Util.dismissProgressDialog()
        // Any answer that reaches this method closes the screen, whatever statusCode is; a null
        // message falls back to the deliver_to_saved text.
        Util.showMessage(context, message ?: getString(R.string.deliver_to_saved))
        // The checkout that opened this screen (request 222) takes the saved address as its choice.
        val data = android.content.Intent().putExtra("intent_type", 1)
        // Added only when returnId parses as an Int: "812" gives 812, while null or "x" adds
        // nothing.
        returnId?.toIntOrNull()?.let { data.putExtra("intent_address_id", it) }
        // With no target fragment nothing is delivered, and the screen still closes.
        targetFragment?.onActivityResult(targetRequestCode, android.app.Activity.RESULT_OK, data)
        parentFragmentManager.popBackStack()
    }

    override fun showError(message: String?) {
        Util.dismissProgressDialog()
        // The screen stays open with the form filled, so the user can save again.
        Util.showMessage(context, message)
    }
}
