/*
 * Shows the account screen for a signed-in or guest user. After the view is built, each tappable
 * row is wired to a navigation helper behind a one-second click throttle, and the profile picture
 * is loaded according to the login type. User data comes from the presenter when online or from
 * the locally stored user when offline, and flows through displayUserInfo into the name, phone,
 * email and age-range views. Profile results arrive in onGetUserProfile, where an unauthorised
 * status runs logOutAction, which wipes local session data before asking the presenter to log out.
 * Several steps share the BaseMvpActivity.isFragmentOpened flag and the saved age-range
 * preference.
 */
package com.app.foodmandu.mvpArch.feature.account

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentAccountBinding
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.enums.SortByType
import app.account.AccountFragmentAction
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.model.ShoppingCart
import org.greenrobot.eventbus.EventBus
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.hide
import com.app.foodmandu.util.extensions.show
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.routes.Routes
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class AccountFragment : MasterFragmentNew<AccountView, AccountPresenter>(), AccountView,
    UserProfileListener.UserProfileGetListener, GuestLoginHttpListener {

    /**
     * Holds the id of the age range last shown by showAgeRange; it stays null until a non-blank
     * range appears.
     */
    var ageRangeId: Int? = null
    /**
     * Set in onCreateView and null before that, so every view access goes through a safe call.
     */
    private var binding: FragmentAccountBinding? = null

    override fun createPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_account, container, false).apply {
        // Binds to the view just inflated, so that onViewCreated and later callbacks reach its
        // child views through binding.
        binding = FragmentAccountBinding.bind(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {


            // Guests get llGuestAccountContainer hidden, and signed-in users see it.
            if (Util.isGuestUser()) {
                llGuestAccountContainer.visibility = View.GONE
            } else {
                llGuestAccountContainer.visibility = View.VISIBLE
            }

            // throttleFirst lets only the first tap in each 1000 ms window through, so a quick
            // double tap opens a screen once; every row below uses the same window.
            RxView.clicks(btnLogin).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    openLoginScreen(true)
                }

            RxView.clicks(tvAgeRangeChange).throttleFirst(1000,
                TimeUnit.MILLISECONDS)
                .subscribe {
                    this@AccountFragment.openAgeRangeChoosingScreen()
                }

            RxView.clicks(tvEditProfile).throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    openEditHttp()
                }

            RxView.clicks(lncInfoLayout).throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    openEditScreen()
                }

            RxView.clicks(lncAddress).throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    openProfileAddressScreen()
                }

            RxView.clicks(llContainer).throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    openOrderHistoryScreen()
                }

            RxView.clicks(toolbarLayout.llBack).throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    parentFragmentManager.popBackStack()
                }

            RxView.clicks(mnlPrivacyPolicy).throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    openPrivacyPolicy()
                }

            // The signed-in user's other screens and the log-out confirm dialog (AccountFragmentAction
            // kinds 3, 5, 8 and 6).
            RxView.clicks(tvChangePassword).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { AccountFragmentAction(this@AccountFragment, 3).invoke(null) }
            RxView.clicks(tvVoucherVault).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { AccountFragmentAction(this@AccountFragment, 5).invoke(null) }
            RxView.clicks(tvFavourites).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { AccountFragmentAction(this@AccountFragment, 8).invoke(null) }
            RxView.clicks(tvLogout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { AccountFragmentAction(this@AccountFragment, 6).invoke(null) }
        }

        // With Facebook login, the picture comes from the Graph API's large profile-picture path,
        // built from the stored Facebook id (the id segment is empty if none is stored). Login
        // types other than Facebook and Google keep the layout's image.
        if (LoginType.getLoginType() == LoginType.Type.FACEBOOK) {

            val fbId = Prefs.getString("prefs_profile_fb_id", "")
            val path =
                "https://graph.facebook.com/" + (fbId ?: "") + "/picture?type=large"
            ImageLoadUtils.loadImage(path, binding?.ivProfilePic)

        } else if (LoginType.getLoginType() == LoginType.Type.GOOGLE) {

            val profilePicUrl = Prefs.getString(
                "prefs_g_profile_img", ""
            )

            // A Google user without a stored picture URL gets the bg_profile placeholder instead
            // of a load attempt.
            if (TextUtils.isEmpty(profilePicUrl)) {
                binding?.ivProfilePic?.setImageResource(R.drawable.bg_profile)
            } else {
                ImageLoadUtils.loadImage(profilePicUrl, binding?.ivProfilePic)
            }
        }

        // When online, showUserInfo asks the presenter for the profile; when offline, the user
        // stored on the device is shown at once, and a null user leaves the views as laid out.
        if (Util.isNetworkAvailable(context)) {
            presenter.ifViewAttached { showUserInfo() }
        } else {
            Util.showNoInternetMessage(context)
            displayUserInfo(Util.getLoggedInUser())
        }
    }

    /**
     * Marks a fragment as opened in BaseMvpActivity, then adds LoginFragment to
     * flActivityContainer; shouldRemove is passed to Routes.addFragment unchanged.
     */
    fun openLoginScreen(shouldRemove: Boolean) {
        BaseMvpActivity.isFragmentOpened = true

        Routes.addFragment(
            R.id.flActivityContainer,
            requireContext(),
            LoginFragment(),
            shouldRemove
        )
    }

    /**
     * Guests are sent to the login screen instead, and the same guard fronts the address screen
     * below.
     */
    private fun openOrderHistoryScreen() {
        if (Util.isGuestUser()) {
            openLoginScreen(true)
        } else {
            BaseMvpActivity.isFragmentOpened = true
            AccountFragmentAction(this, 1).invoke(null)
        }
    }

    private fun openProfileAddressScreen() {


        if (Util.isGuestUser()) {
            openLoginScreen(true)
        } else {
            BaseMvpActivity.isFragmentOpened = true
            AccountFragmentAction(this, 2).invoke(null)
        }
    }


    private fun openAgeRangeChoosingScreen() {

        val ageRangeJson = Prefs.getString("INTENT_SAVE_AGE_RANGE", "")
        // The screen opens only if an age range has been saved, as showAgeRange does after showing
        // one; logOutAction removes it, so after that a tap does nothing.
        if (!ageRangeJson.isNullOrEmpty()) {
            BaseMvpActivity.isFragmentOpened = true
            AccountFragmentAction(this, 7).invoke(null)
        }
    }

    //open privacy policy
    private fun openPrivacyPolicy() {

        // The privacy policy opens in a web view titled with the privacy_policy string, with no
        // guest check.
        BaseMvpActivity.isFragmentOpened = true
        Routes.openWebView(requireContext(), MenuType.PRIVACYPOLICY, getString(R.string.privacy_policy))
    }


    /**
     * Guests go to login, while signed-in users get the edit screen, opened only while the
     * presenter still has this view attached.
     */
    fun openEditHttp() {
        if (Util.isGuestUser()) {
            openLoginScreen(true)
        } else {
            presenter.ifViewAttached {
                if (Util.isGuestUser()) {
                    openLoginScreen(true)
                } else {
                    openEditScreen()
                }
            }
        }

    }

    private fun openEditScreen() {
        // Used both by the info row tap and by openEditHttp; it has no guest check of its own.
        AccountFragmentAction(this, 0).invoke(null)
    }


    /**
     * A null user leaves all views unchanged; otherwise the name, phone, email and age range are
     * filled in and the 18-plus flag is stored.
     */
    override fun displayUserInfo(info: UserInfo?) {
        //set name
        if (info != null) {
            // For example, fullName "Ana" with 12 points becomes "Ana  (12rewards)", and the span
            // from index 3 to 16 colours only the appended part crimson.
            if (info.totalLoyaltyPoints > 0) {
                val loyaltyString = "  (" + info.totalLoyaltyPoints + "rewards)"
                val nameFormatted = info.fullName + loyaltyString
                val loyaltyText = SpannableString(nameFormatted)


                loyaltyText.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.colorCrimson)),
                    info.fullName.length,
                    loyaltyText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding?.tvName?.text = loyaltyText
            } else {
                binding?.tvName?.text = info.fullName
            }


            //set phone number
            if (!info.phoneNumber.isNullOrEmpty()) {
                binding?.tvPhone?.text = info.phoneNumber
                binding?.llPhoneContainer.show()
            } else {
                // The phone row is hidden when the number is null or empty, and shown with the
                // number otherwise.
                binding?.llPhoneContainer.hide()
            }
            //set email
            binding?.tvEmail?.text = info.email


            // showAgeRange also records the id and saves the range for openAgeRangeChoosingScreen.
            val ageRangeText = info.ageRangeText
            showAgeRange(info.ageRangeId, ageRangeText)


            //set isUser18Plus pref
            val isUser18Plus = info.isUser18Plus
            // Kept in Prefs under INTENT_IS_USER_18_PLUS until logOutAction removes it.
            Prefs.putBoolean("INTENT_IS_USER_18_PLUS", isUser18Plus)


        }
    }

    override fun onGetUserProfile(info: UserInfo?, statusCode: Int, statusMessage: String?) {


        // The progress dialog closes before any branch runs, including the log-out one.
        Util.hideProgressDialog()

        // A 401 status or a "noLogin" message in any letter case ends the session; a 200 with null
        // info shows nothing.
        if (statusCode == 401 || statusMessage.equals("noLogin", true)) {
            logOutAction()
        } else if (statusCode == 200) {
            if (info != null) {
                displayUserInfo(info)
            }

        } else {
            Util.showToast(context, statusMessage)

            // Any other status pops this screen, but only while fragment state is not saved, since
            // popBackStack after onSaveInstanceState throws IllegalStateException.
            parentFragmentManager.run {
                if (!isStateSaved) {
                    popBackStack()
                }
            }

        }
    }

    fun showAgeRange(ageRangeId: Int?, ageRange: String?) {

        // A null, empty or whitespace-only range hides the label and leaves ageRangeId and the
        // saved range as they were.
        if (ageRange.isNullOrBlank()) {
            binding?.tvAgeRange?.visibility = View.GONE
        } else {
            binding?.tvAgeRange?.visibility = View.VISIBLE

            binding?.tvAgeRange?.text = getString(R.string.lbl_age_range, ageRange)
            this@AccountFragment.ageRangeId = ageRangeId

            val ageRangeObj =
                AgeRange(id = ageRangeId, displayText = ageRange)

            // Stores the shown range as AgeRange JSON under INTENT_SAVE_AGE_RANGE, which
            // openAgeRangeChoosingScreen requires.
            Prefs.remove("INTENT_SAVE_AGE_RANGE")
            Prefs.putString("INTENT_SAVE_AGE_RANGE", Gson().toJson(ageRangeObj))
        }
    }


    override fun setGuestLoginStatus(statusCode: Int, message: String?) {
        // A successful guest login reloads the profile and resets a Favourites sort choice to
        // null; any other status only shows the message.
        if (statusCode == 200) {
            presenter.ifViewAttached { showUserInfo() }
            if (LocationPreference.sortByType == SortByType.Favourites) {
                LocationPreference.sortByType = null
            }

        } else {
            Util.showToast(context, message)
        }
    }


    /** The screen the account's sub-screens replace this one in. */
    val containerId: Int
        get() = R.id.flActivityContainer

    /** Loads the signed-in user's profile; it reaches displayUserInfo. */
    fun showUserInfo() {
        presenter.getUserInfo()
    }

    /**
     * Logs out: the stored session, user and cart are wiped here, then the presenter takes a guest
     * token and the guest's home layout (AccountFragmentLogOutAction hears when that is done).
     */
    fun logOutAction() {
        // Local data is wiped first and in full even if the fragment is detached; in that case
        // activity is null and the presenter's log-out is skipped.
        Util.clearSession()
        UserInfo.deleteAll()
        Prefs.remove("INTENT_SAVE_AGE_RANGE")
        Prefs.remove("INTENT_IS_USER_18_PLUS")
        ShoppingCart.deleteAll()
        Util.resetSessionState()
        val activity = activity ?: return
        presenter.logOut(activity, AccountFragmentLogOutAction(this))
    }

    /** The session is over: everyone listening sees the guest state. */
    fun onLoggedOut() {
        // Closes the progress dialog before LoginEvent is posted on the default EventBus.
        Util.dismissProgressDialog()
        EventBus.getDefault().post(LoginEvent())
    }
}
