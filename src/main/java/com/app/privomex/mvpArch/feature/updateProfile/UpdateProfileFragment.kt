/*
 * Shows the signed-in user's profile for editing and passes the presenter's results back onto the
 * screen. Setup happens in onViewCreated: it shows the back button and title, loads the profile
 * picture according to the login type, asks the presenter for the profile only when the network is
 * available, and wires a throttled update button and a delete-account link. The presenter then
 * calls the view methods to set field errors, fill the form, show a success dialog or show an
 * error. showProfile also writes a default address id into the "application" shared preferences.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.content.Context
import app.api.task.AdapterItemCallback
import app.api.task.ClickDispatcher
import app.api.task.MessageDispatcher
import app.cart.actions.CallbackAdapter
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentProfileBinding
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNoteFragment
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.routes.Routes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class UpdateProfileFragment : MasterFragmentNew<UpdateProfileView, UpdateProfilePresenter>(), UpdateProfileView{


    /**
     * Stays null until onCreateView runs. Every view method reaches it through safe calls, so with
     * no binding a call does nothing, and the requireContext argument is never evaluated.
     */
    var binding: FragmentProfileBinding? = null


    override fun createPresenter(): UpdateProfilePresenter {
        return UpdateProfilePresenter()
    }

    override fun showFirstNameError() {
        binding?.etFirstName?.setError(requireContext().resources.getString(R.string.msg_enter_first_name))
    }

    override fun hideLoading3() {
        Util.hideLoading()
    }

    override fun showUpdateSuccess(response: GeneralSuccessResponse?) {
        Util.showMessageDialog(getContext(), response?.getMsgText(), MessageDispatcher(this, 2))
    }

    override fun showPhoneError() {
        binding?.etPhoneNumber?.setError(requireContext().resources.getString(R.string.msg_enter_phone_number))
    }

    /**
     * Fills the three text fields and then records which address counts as the default.
     */
    override fun showProfile(user: UserInfo) {
        binding?.etFirstName?.setText(user.firstName);
        binding?.etLastName?.setText(user.lastName);
        binding?.etPhoneNumber?.setText(user.phoneNumber);

        // put address
        val sharedPref = requireContext().getSharedPreferences("application", Context.MODE_PRIVATE)
        val edit = sharedPref.edit()

        val address = user.userAddresses
        // With no addresses the editor is cleared and applied, so no stored address id remains in
        // "application" on this path.
        if (!address.isNullOrEmpty()) {
            // The address flagged isDefault wins; if none is flagged, the first address is used.
            // For example, addresses with ids 5 and 9 where 9 is default store 9, and with neither
            // flagged they store 5.
            user.userAddresses?.find { it.isDefault }?.let {
                edit.putInt("ADDRESS_ID", it.addressId)
                edit.apply()
            } ?: run {
                edit.putInt("ADDRESS_ID", user.userAddresses?.get(0)?.addressId ?: 0)
                edit.apply()
            }
        } else {
            edit.clear()
            edit.apply()
        }

    }

    override fun showLastNameError() {
        binding?.etLastName?.setError(requireContext().resources.getString(R.string.error_empty_last_name))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and not attached to the container.
        binding = FragmentProfileBinding.inflate(layoutInflater)
        // The !! holds because binding was assigned on the line above.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.btnBack?.setVisibility(View.VISIBLE)
        binding?.toolbar?.btnBack?.setOnClickListener(ClickDispatcher(this, 2))
        binding?.etPhoneNumber?.addTextChangedListener(ProfileTextWatcher(this))
        binding?.toolbar?.tvTitle?.setText(getString(R.string.update_profile))
        var image: String? = null
        // Facebook and Google logins load a picture at 100x100, centred, with ic_user as
        // placeholder; any other login type leaves the image view as the layout sets it.
        when (LoginType.getLoginType()) {
            LoginType.Type.FACEBOOK -> {
                // An empty stored id still builds a graph URL, and Glide shows the placeholder
                // while it loads.
                val userId: String? = Prefs.getString("prefs_profile_fb_id", "")
                image = userId?.let {
                    "https://graph.facebook.com/" + userId + "/picture?type=large"
                }
                Glide.with(binding?.ivProfile?.getContext()!!)
                        .load(image)
                        .placeholder(R.drawable.ic_user)
                        .override(100, 100)
                        .centerInside()
                        .into(binding?.ivProfile!!)
            }
            LoginType.Type.GOOGLE -> {
                image = Prefs.getString("prefs_g_profile_img", "")
                // A null or empty stored URL sets ic_user directly and skips Glide.
                if (TextUtils.isEmpty(image)) {
                    binding?.ivProfile?.setImageResource(R.drawable.ic_user)
                } else {
                    Glide.with(binding?.ivProfile?.getContext()!!)
                            .load(image)
                            .placeholder(R.drawable.ic_user)
                            .override(100, 100)
                            .centerInside()
                            .into(binding?.ivProfile!!)
                }
            }
            else -> {}
        }
        // Without a network the profile is never requested, so the fields stay empty.
        if (Util.isNetworkAvailable()) {
            (presenter as UpdateProfilePresenter).ifViewAttached(CallbackAdapter(presenter as Any, 23))
        }

        binding?.btnUpdate?.apply {
            // throttleFirst passes the first tap and drops taps in the following 1000 ms, so a
            // quick double tap reaches the handler once.
            RxView.clicks(binding?.btnUpdate!!)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(CallbackAdapter(AdapterItemCallback(this@UpdateProfileFragment, 12) as Any, 22))
        }

        // Opens the delete-account note fragment in flActivityContainer.
        binding?.tvDeleteAccount?.setClickListener(object : OnClickListener {
            override fun onClicked() {
                Routes.openFragment(R.id.flActivityContainer, requireContext(), DeleteAccountImportantNoteFragment(), true)
            }
        })
    }

    /**
     * Hides the loading indicator first so that a failed request does not leave it on screen.
     */
    override fun showError(msg: String) {
        Util.hideLoading()
        Util.showMessage(context, msg)
    }

    /**
     * Unlike showPhoneError, this uses the delete-confirmation phone message for the same field.
     */
    override fun showPhoneNumberError() {
        binding?.etPhoneNumber?.setError(requireContext().resources.getString(R.string.account_delete_confirmation_phone_error_message))
    }
}
