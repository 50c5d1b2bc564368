/*
 * Runs one account-screen action on an AccountFragment, chosen by kind when invoke is called. Most
 * kinds are login-gated navigations: they do nothing without a network connection, open their
 * target screen when Util.isLoggedIn() is true and otherwise send the user to login. Kind 7 opens
 * an age-range picker whose choice comes back through a new instance with kind 4, which shows it
 * on the fragment. Kind 6 asks for logout confirmation. Every path returns Unit.
 */
package app.account

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.api.task.MessageDispatcher
import app.callbacks.MultiListener
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.mvpArch.feature.account.AccountFragment
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordFragment
import com.app.foodmandu.mvpArch.feature.favourites.FavoritesFragment
import com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryFragmentNew
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileFragment
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultActivity
import com.app.foodmandu.util.DialogActionListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.app.foodmandu.util.routes.Routes

/**
 * kind is fixed at construction, so each instance stands for exactly one action; only kinds 4 and
 * 7 use the value passed to invoke.
 */
class AccountFragmentAction(val fragment: AccountFragment, val kind: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            2 -> {
                // Kinds that take no argument cast p1 to Void?, so they expect null; any non-null
                // argument throws ClassCastException here.
                val v: Void? = p1 as Void?

            var isLoggedIn = false
            // Without a network connection neither the target screen nor the login screen opens,
            // and the call just returns Unit.
            if (Util.isNetworkAvailable(fragment.context)) {
                isLoggedIn = Util.isLoggedIn()
                if(isLoggedIn)
                    Routes.replaceFragment(fragment.containerId, fragment.getContext(), ManageDeliveryAddressFragment(), true)
                else
                    fragment.openLoginScreen(true)
            }
            return Unit
            }
                // Unlike the other login-gated kinds, this one shows a toast before replacing the
                // screen with the login fragment, instead of calling openLoginScreen.
                1 ->{
                    val v: Void? = p1 as Void?
                    val fMyOrderId = fragment.containerId
                    var isLoggedIn = false
                    if (Util.isNetworkAvailable(fragment.getContext())) {
                        isLoggedIn = Util.isLoggedIn()
                        if (isLoggedIn) {
                            val orderHistoryFragment = OrderHistoryFragmentNew()
                            Routes.replaceFragment(fMyOrderId, fragment.getContext(), orderHistoryFragment, true)
                        } else {
                            Toast.makeText(fragment.getContext(), fragment.getString(R.string.your_not_logged_in), Toast.LENGTH_SHORT).show()
                            Routes.replaceFragment(fMyOrderId, fragment.getContext(), LoginFragment(), true)
                        }
                    }
                    return Unit}
            4 -> {
                // A null range is allowed and passes a null id and null text to showAgeRange.
                val new: AgeRange? = p1 as AgeRange?
                val displayText = new?.displayText
                val id = new?.id
                fragment.showAgeRange(id, displayText)
            }
            5 -> {
                val v: Void? = p1 as Void?
            var isLoggedIn = false
            if (Util.isNetworkAvailable(fragment.context)) {
                isLoggedIn = Util.isLoggedIn()
                if (isLoggedIn) {
                    val context = fragment.requireContext()
                    // The static flag is set before startActivity, so it is already true when the
                    // voucher activity is launched.
                    BaseMvpActivity.isMyVoucherActivity = true
                    context.startActivity(Intent(context, VoucherVaultActivity::class.java))
                } else fragment.openLoginScreen(true)
            }
            return Unit
            }
            6 ->{
                val v: Void? = p1 as Void?
                val context = fragment.context
                // This dispatcher is handed to the confirm button's DialogActionListener with kind
                // 4, while the No button gets MultiListener kind 25.
                val logOut = MessageDispatcher(fragment, 12)
                val dialog = SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                dialog.setTitleText("Confirm Logout")
                dialog.setContentText("Are you sure you want to log out?")
                dialog.setCancelText("No")
                dialog.setConfirmText("Log out")
                dialog.showCancelButton()
                // With the close button hidden, the dialog offers only the No and Log out buttons.
                dialog.hideCloseButton()
                dialog.cancelClickListener = MultiListener(25)
                dialog.confirmClickListener = DialogActionListener(logOut, 4)
                dialog.show()
            }
            // The picker starts from the fragment's current ageRangeId, and the chosen range is
            // routed through a kind-4 action, so it reaches showAgeRange the same way as any other
            // kind-4 call.
            7 -> {
                val v: Void? = p1 as Void?
                AgeRangeBottomSheetFragment.newInstance(
                        fragment.ageRangeId,
                        { range -> AccountFragmentAction(fragment, 4).invoke(range) }
                ).show(fragment.childFragmentManager, "AgeRangeBottomSheet")
            }
            0 -> {
                val v: Void? = p1 as Void?
            var isLoggedIn = false
            if (Util.isNetworkAvailable(fragment.context)) {
                isLoggedIn = Util.isLoggedIn()
                if (isLoggedIn)
                    // Only this kind builds its own transaction on the activity's support fragment
                    // manager, tagged UpdateProfileFragment and added to the back stack; if the
                    // activity is null, the safe calls skip it without error.
                    fragment.apply {
                        (activity as AppCompatActivity?)?.supportFragmentManager?.beginTransaction()
                                ?.replace(containerId, UpdateProfileFragment::class.java, null,
                                "UpdateProfileFragment")
                                ?.addToBackStack(null)?.commit()
                    }
                else
                    fragment.openLoginScreen(true)
            }
            return Unit
            }
                3 -> { val v: Void? = p1 as Void?
                var isLoggedIn = false
                if (Util.isNetworkAvailable(fragment.context)) {
                    isLoggedIn = Util.isLoggedIn()
                    if (isLoggedIn)
                        Routes.replaceFragment(fragment.containerId, fragment.getContext(), ChangePasswordFragment(), true)
                    else
                        fragment.openLoginScreen(true)
            }
            return Unit }
              else ->{
                  // Every kind not listed above, including negative or unknown values, opens
                  // favourites behind the same login gate.
                  val v: Void? = p1 as Void?
            var isLoggedIn = false
            if (Util.isNetworkAvailable(fragment.context)) {
                isLoggedIn = Util.isLoggedIn()
                if (isLoggedIn)
                    fragment.apply {
                        Routes.replaceFragment(containerId, fragment.getContext(), FavoritesFragment(), true)

                    }
                else
                    fragment.openLoginScreen(true)
            }
            return Unit

              }
        }

        // Kinds 4, 6 and 7 end here; the other kinds return inside their own branches.
        return Unit

    }

}
