/*
 * Routes a click to behaviour chosen by an integer kind, so one View.OnClickListener class serves
 * many screens, adapters and views. Each instance holds the object to act on and the kind. onClick
 * casts that object to the type the kind expects and calls into it, mostly to go back, dismiss,
 * pop the back stack or pass the click on to a listener. Kinds not listed, including 15, fall to
 * the final branch. Whoever creates the listener must pair each kind with a target of the matching
 * type, because a mismatch makes the cast throw ClassCastException when the view is clicked.
 */
package app.api.task

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.checkbox.animation.BoxDelayedResetRunnable
import app.checkbox.animation.CheckBoxAnimationListener
import app.network.handlers.RequestParamsMessageHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartSubTotal.CartSubTotalAdapter
import com.app.foodmandu.feature.http.HomeCategoriesCallback
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.cart.riderTipBottomSheet.RiderTipBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.cart.unavailableItems.UnavailableItemsDialogFragment
import com.app.foodmandu.mvpArch.feature.categoryDetail.CategoryDetailFragmentNew
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordFragment
import com.app.foodmandu.mvpArch.feature.favourites.FavoritesFragment
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryFragmentNew
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationActivity
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationCallback
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.mvpArch.feature.restaurantDetail.layout.specialMenu.RestaurantLayoutAViewHolder
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartCheckoutDeliverToAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartDeliverToAdapter
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreAutoSuggestViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFilterSubCategoryViewHolder
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileFragment
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountFragment
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNoteFragment
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingActivity
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultActivity
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.PrefUtils
import com.gapps.library.api.models.video.VideoPreviewModel
import com.gapps.library.ui.bottom_dialog.BottomSheetDialogFixed
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.ButtonHolder
import com.synevik.library.ui.screens.chats_list.HcChatsListFragment
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.utils.extensions.ContextExt
import com.synevik.library.utils.views.HCBrandingView
import com.synevik.library.utils.views.HCSmoothCheckBox
import com.synevik.library.utils.views.chat_bot_views.NumericKeyboard
import com.synevik.library.utils.views.messages.HcArticlePartView
import com.synevik.library.utils.views.messages.HcStoryPartView
import com.synevik.library.utils.views.navigation.HcBottomNavigation

/**
 * target is held as Any and narrowed only inside onClick, so the compiler does not check that
 * target and kind agree when the listener is built.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The activity is flagged as navigating internally before the rating screen starts,
            // and the restaurant's vendorId goes to that screen as the selected_restaurant_id
            // extra.
            0 -> { target as RestaurantDetailActivityK
                val restaurantId = target.vendorId; BaseMvpActivity.isInternalNavigation = true
                Intent(target, VendorRatingActivity::class.java).let { intent ->
                    intent.putExtra("selected_restaurant_id", restaurantId)
                    target.startActivity(intent)
                }
            }
            // Closes the bottom sheet; the clicked view is not used.
            1 -> { target as BottomSheetDialogFixed
                target.dismiss()
            }
            // Uses the activity's back dispatcher, so registered back callbacks run as they would
            // for a system back press; if the fragment is detached, activity is null and the click
            // does nothing.
            2 -> { target as UpdateProfileFragment
                target.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            // Passes the clicked view and the holder's current adapter position to the optional
            // click listener; if no listener is set, the click is dropped.
            3 -> { target as RestaurantLayoutAViewHolder
                target.clickListener?.onViewClick(v, target.adapterPosition)
            }
            // Pops the fragment manager's back stack directly instead of going through the
            // activity's back dispatcher.
            4 -> { target as DeleteAccountFragment
                target.parentFragmentManager.popBackStack()
            }
            // The local val shadows the property with the cast type, so the animation code below
            // uses the checkbox without further casts.
            5 -> { val target = target as HCSmoothCheckBox
                run {
                    // isChecked is read after toggle, so the branch below follows the state that
                    // toggle leaves.
                    target.toggle()
                    // tickDrawing and drewDistance are reset before either animation starts, so
                    // the animators begin from a known state even if a previous run was
                    // interrupted.
                    target.tickDrawing=false;target.drewDistance=0f
                    // When checked the box animates from 1 to 0 over two thirds of animDuration,
                    // and a delayed runnable fires after the full duration; otherwise two
                    // animators run for animDuration. With 300, the shrink takes 200 and the reset
                    // is posted at 300. Integer division means animDuration / 3 * 2 rounds down
                    // before doubling, so 100 gives 66, not 67.
                    if(target.isChecked){val a=ValueAnimator.ofFloat(1f,0f)
                        a.setDuration(target.animDuration/3*2);a.interpolator=LinearInterpolator()
                        // The second argument to each CheckBoxAnimationListener picks what that
                        // listener updates: codes 2 and 3 in this branch, 0 and 1 in the other.
                        a.addUpdateListener(CheckBoxAnimationListener(target,2));a.start()
                        // The 1 to 0.8 to 1 keyframes give a dip-and-return pulse over the full
                        // duration, independent of the toggle direction.
                        val s=ValueAnimator.ofFloat(1f,0.8f,1f);s.setDuration(target.animDuration)
                        s.interpolator=LinearInterpolator();s.addUpdateListener(CheckBoxAnimationListener(target,3)); s.start()
                        target.postDelayed(BoxDelayedResetRunnable(target,1),target.animDuration)}
                    else{ValueAnimator.ofFloat(0f,1f).also{it.setDuration(target.animDuration);it.interpolator=LinearInterpolator();it.addUpdateListener(CheckBoxAnimationListener(target,0));it.start()}

                        // In the unchecked branch both animators run for the full animDuration,
                        // and no delayed reset is posted.
                        ValueAnimator.ofFloat(1f,0.8f,1f).also{it.setDuration(target.animDuration);it.interpolator=LinearInterpolator();it.addUpdateListener(CheckBoxAnimationListener(target,1));it.start()}}
                }
            }
            // Passes the click to the sheet's own continue handler.
            6 -> { target as AgeRangeBottomSheetFragment; target.onContinueClicked() }
            // Runs a product search with an empty query and false as the second argument, whose
            // meaning the fragment defines.
            7 -> { target as CategoryDetailFragmentNew
                target.searchProducts("", false)
            }
            // Kinds 8, 9, 24 and 26 use the same back-dispatch call as kind 2; the activity's own
            // dispatcher is used directly when the target is an activity.
            8 -> { target as FavoritesFragment
                target.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            9 -> { target as OrderHistoryFragmentNew; target.activity?.onBackPressedDispatcher?.onBackPressed() }
            // Only when the screen came from the Splash source and location permission is granted
            // does the home layout load; every other case is a plain back press.
            10 -> { target as PreferredLocationActivity
                if (target.source == "Splash") {
                    if (PermissionUtil.hasLocationPermission(target)) {
                        // The progress dialog is shown before the request, and nothing in this
                        // branch hides it again.
                        Util.showProgressDialog(target)
                        PrefUtils.setShowNotification(true)
                        val callback = PreferredLocationCallback(target)
                        // requestParams starts non-null and becomes null when
                        // LocationPreference.location is null, so the handler then gets null
                        // rather than params without coordinates.
                        var requestParams: RequestParams? =
                            RequestParams()
                        if (LocationPreference.location != null) {
                            requestParams?.put(
                                "LocationLat",
                                LocationPreference.latitude
                            )
                            requestParams?.put(
                                "LocationLng",
                                LocationPreference.longitude
                            )
                        } else
                            requestParams =
                                null
                        // The response callback wraps PreferredLocationCallback, and both hold the
                        // activity.
                        val responseCallback =
                            HomeCategoriesCallback(target, callback)
                        // checkLogin receives one handler that bundles the activity, the response
                        // callback, the params, which may be null, and the endpoint path.
                        PrivoMexRestClient.checkLogin(
                            RequestParamsMessageHandler(
                                target,
                                responseCallback,
                                requestParams,
                                "General/HomePageLayoutV2"
                            )
                        )
                    } else target.onBackPressedDispatcher.onBackPressed()
                } else target.onBackPressedDispatcher.onBackPressed()
            }
            11 -> { target as HcChatsListFragment
                // The host screen opens a new chat.
                target.callbacks?.onNewChat() }
            12 -> { target as HCBrandingView
                // Only a fully opaque view opens the link; at any alpha below 1, such as 0.5 while
                // faded, the click does nothing.
                if (v.alpha == 1.0f) {
                    val context = target.context
                    ContextExt.openLink(context, "https://synevik.com/?utm_source=hc-android-sdk&utm_medium=referral&utm_campaign=chat-link")
                }
            }
            13 -> { target as SyneVikMainActivity
                // Uses the same opacity check as kind 12, with the activity itself as the context.
                if (v.alpha == 1.0f) {
                    ContextExt.openLink(target, "https://synevik.com/?utm_source=hc-android-sdk&utm_medium=referral&utm_campaign=chat-link")
                }
            }
            // Passes the view's article to the optional inner listener; if no listener is set,
            // nothing happens.
            14 -> { target as HcArticlePartView; target.innerListener?.onArticleClick(target.article) }
            // The clicked view's tag, which may be null, goes to setSelected, so each navigation
            // item needs the tag that identifies it.
            16 -> { target as HcBottomNavigation
                target.setSelected(v.tag)
            }
            // Pops the back stack in the same way as kind 4.
            17 -> { target as DeleteAccountImportantNoteFragment; target.parentFragmentManager.popBackStack() }
            // Kinds 18 and 19 make the same call on their fragment, with null and 1, from two
            // different adapter types.
            18 -> { target as CartCheckoutDeliverToAdapter; target.fragment.openDeliverTo(null, 1) }
            19 -> { target as CartDeliverToAdapter; target.fragment.openDeliverTo(null, 1) }
            20 -> { target as NumericKeyboard
                // Text keys send their label as a digit and image keys send a delete; a view of
                // any other type sends nothing.
                if (v is TextView) {
                    // A null label is sent as "", so onDigit never receives null.
                    target.listener?.onDigit(v.text?.toString() ?: "")
                } else if (v is ImageView) {
                    target.listener?.onDelete()
                }
                // Haptic feedback runs after the listener call for every key, even when no
                // listener is set.
                v.performHapticFeedback(1)
            }
            // Finishes the in-app update through the activity's appUpdateManager.
            21 -> { target as MainActivity; target.appUpdateManager.completeUpdate() }
            // Tells the optional rider tip listener that the tip was cancelled.
            22 -> { target as CartSubTotalAdapter; target.riderTipListener?.onCancelTipClicked() }
            // Selects the third preset and deselects the other four, then sets both the amount
            // field and selectedTip to 150 so the shown text and the stored value match. If
            // binding is null, each helper gets null and the text is not set, yet selectedTip
            // still becomes 150.
            23 -> { target as RiderTipBottomSheetFragment
                RiderTipBottomSheetFragment.selectTipOption(target.binding?.rbTipThird)
                RiderTipBottomSheetFragment.deselectTipOption(target.binding?.rbTipFirst)
                RiderTipBottomSheetFragment.deselectTipOption(target.binding?.rbTipFourth)
                RiderTipBottomSheetFragment.deselectTipOption(target.binding?.rbTipFifth)
                RiderTipBottomSheetFragment.deselectTipOption(target.binding?.rbTipSecond)
                target.binding?.etTipAmount?.setText("150")
                target.selectedTip = "150"
            }
            24 -> { target as VoucherVaultActivity
                target.onBackPressedDispatcher.onBackPressed()
            }
            // Closes the dialog without passing the click to any listener.
            25 -> { target as UnavailableItemsDialogFragment; target.dismiss() }
            26 -> { target as ChangePasswordFragment
                target.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            27 -> { target as StoreAutoSuggestViewHolder
                // A null item passes null to onItemClick, so the callback must accept a missing
                // suggestion.
                target.onItemClick.invoke(target.item)
            }
            // A null subcategory sends null to the callback instead of an id.
            28 -> { target as  StoreFilterSubCategoryViewHolder
                target.onSubCategoryClick.invoke(target.subcategory?.subCategoryId)
            }
            else -> { target as PreChatFormAdapter.Listener
                // Handles every kind not matched above, including the missing 15, so an unlisted
                // kind needs a target that implements PreChatFormAdapter.Listener.
                target.onContinueClick()
            }
        }
    }
}
