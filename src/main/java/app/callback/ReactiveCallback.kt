/*
 * Wraps one target object and an integer kind in a single-argument function. On each invoke it
 * casts the target and argument to the types that kind expects and runs one action: starting a
 * fetch tied to the presenter's disposables, passing an error message to a view or listener,
 * closing a screen, setting a delivery icon, routing to a schedule, or opening a notification link
 * through the parent NotificationFragment. Kind and target must agree, since a mismatched pair
 * throws ClassCastException only when invoked, not when built. Any kind without its own branch,
 * including 19, falls to the HostActivityPresenter branch.
 */
package app.callback

import android.os.Build
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.app.foodmandu.feature.homeCategories.CategoryListPresenter
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.model.UserNotificationDTO
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.mvpArch.feature.categoryDetail.CategoryDetailListListener
import com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import com.app.foodmandu.mvpArch.feature.notification.NotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.NotificationView
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationView
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationView
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationView
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationView
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterPresenter
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityPresenter
import com.app.foodmandu.util.routes.Routes
import com.google.android.gms.location.LocationSettingsResponse
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import app.compat.TransitionUtils
import app.common.dispatch.SearchRequestSubscription
import io.reactivex.internal.operators.single.SingleCreate
import java.io.IOException
import app.api.task.PresenterTask

/**
 * Single-argument callback that dispatches on [kind] to the matching handler of [target].
 */
class ReactiveCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Binds the presenter with kind 0, so invoke takes the CategoryListPresenter branch and
     * expects a String argument.
     */
    constructor(presenter: CategoryListPresenter?, first: String?, second: String?) : this(presenter, 0)

    /**
     * Binds the view with kind 9, so invoke passes a NotificationResponse to showNotifications.
     */
    constructor(id: Int?, view: NotificationView?) : this(view, 9)

    /**
     * The result is whatever the chosen branch yields: a Single for kinds 0 and 26, Unit for the
     * navigation and link branches, and the callee's own return value elsewhere. Nullable casts
     * such as Void?, Throwable?, UserNotificationDTO? and Int? accept a null argument, while the
     * non-null casts such as String and DeliverySchedule throw on null.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Builds a Single over a PresenterTask that carries the repository, the task code 24,
            // the token and the presenter's disposables; by RxJava semantics the task body runs
            // only when the returned Single is subscribed.
            0 -> {
                val presenter = target as CategoryListPresenter
                val token = p1 as String

                SingleCreate(PresenterTask(presenter.store.repository, 24, token, presenter.disposables))
            }
            // localizedMessage can be null, so onError must tolerate a null message.
            1 -> {
                val fragment = target as CategoryDetailListListener
                val error = p1 as Throwable

                fragment.onError(error.localizedMessage)
            }
            2 -> {
                val fragment = target as LoginFragment
                val value = p1 as Void?

                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
                // Unit is returned explicitly because the safe-call chain above evaluates to null
                // when the fragment has no activity, and the branch result should not depend on
                // that.
                Unit
            }
            3 -> {
                val fragment = target as ManageDeliveryAddressFragment
                val value = p1 as Void?

                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
                // Same explicit Unit as the LoginFragment branch, for a detached fragment.
                Unit
            }
            4 -> {
                val fragment = target as ManageDeliveryAddressPresenter.HomeDataListener
                val error = p1 as Throwable

                fragment.onError(error.localizedMessage)
            }
            5 -> {
                val presenter = target as ShoppingCartPresenter
                val token = p1 as String

                // The presenter's disposables are passed along so the subscription made by fetch
                // is tracked with the presenter's other work.
                presenter.store.repository.fetch(token, presenter.disposables)
            }
            6 -> {
                val presenter = target as OrderHistoryDetailPresenter
                val token = p1 as String

                // Unlike kind 5, this fetch goes through cartRepository rather than repository.
                presenter.store.cartRepository.fetch(token, presenter.disposables)
            }
            7 -> {
                val food = target as Food
                val arguments = p1 as DeliverySchedule

                // Mutates the Food in place; the assignment makes the branch return Unit.
                food.deliveryScheduleIcon = arguments.targetIcon
            }
            8 -> {
                val fragment = target as Fragment
                val arguments = p1 as DeliverySchedule

                // Hands the fragment and the schedule to Routes, which does the navigation.
                arguments.let { Routes.showDeliverySchedule(fragment, it) }
            }
            9 -> {
                val allNotificationView = target as NotificationView
                val arguments = p1 as NotificationResponse

                // Bound reference to the view, so the response object is passed unchanged.
                arguments.let(allNotificationView::showNotifications)
            }
            10 -> {
                val allNotificationFragment = target as AllNotificationFragment
                val item = p1 as UserNotificationDTO?

                val link = if (item?.link?.layoutName != null) item.link?.layoutName else ""
                // The expression above yields layoutName or an empty string, so link is in
                // practice non-null and this block runs even for a null item, sending an empty
                // layout name with null link, title and id. The safe cast means nothing is opened
                // when the fragment is not hosted in a NotificationFragment.
                link?.let { link ->
                    val notificationFragment = allNotificationFragment.parentFragment as? NotificationFragment
                    notificationFragment?.openLink(allNotificationFragment.context, item?.link, link, item?.messageTitle, item?.id)
                }
                // Unit keeps the result fixed whether or not openLink was reached.
                Unit
            }
            11 -> {
                val allNotificationView = target as AllNotificationView
                // let is called without a safe call, so a null error still reaches showMessage, as
                // a null message.
                val error = p1 as Throwable?

                error?.localizedMessage.let(allNotificationView::showMessage)
            }
            12 -> {
                val allNotificationPresenter = target as AllNotificationPresenter
                val arguments = p1 as String

                // The String argument is fetched through the presenter's interactor with the
                // presenter's disposables.
                arguments.let { allNotificationPresenter.allNotificationInteractor.fetch(it, allNotificationPresenter.disposables) }
            }
            13 -> {
                val activity = target as HCImagePreviewerActivity
                val callback = p1 as OnBackPressedCallback

                // From API 34 the fade is applied through TransitionUtils, while older versions
                // use overridePendingTransition with no enter animation and the platform fade-out
                // for the exit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    TransitionUtils.applyFadeTransition(activity)
                } else {
                    @Suppress("DEPRECATION")
                    activity.overridePendingTransition(0, android.R.anim.fade_out)
                }
                // Closes the previewer after the transition is set; the OnBackPressedCallback
                // argument is only cast.
                activity.finish()
            }
            14 -> {
                val fragment = target as GeneralNotificationFragment
                val notification = p1 as UserNotificationDTO?
                val link = if (notification?.link?.layoutName != null) notification.link?.layoutName else ""
                // Same link rule as kind 10: an empty layout name is sent when the notification or
                // its link is missing, and nothing happens outside a NotificationFragment parent.
                link?.let { link ->
                    val notificationFragment = fragment.parentFragment as? NotificationFragment
                    notificationFragment?.openLink(fragment.context, notification?.link, link, notification?.messageTitle, notification?.id)
                }
                Unit
            }
            15 -> {
                val generalNotificationView = target as GeneralNotificationView
                // As with kind 11, a null error is still forwarded as a null message.
                val error = p1 as Throwable?

                error?.localizedMessage.let(generalNotificationView::showMessage)
            }
            16 -> {
                val generalNotificationPresenter = target as GeneralNotificationPresenter
                val arguments = p1 as String

                // Fetches through the general-notification interactor, tied to that presenter's
                // disposables.
                arguments.let { generalNotificationPresenter.generalNotificationInteractor.fetch(it, generalNotificationPresenter.disposables) }
            }
            17 -> {
                val activity = target as SplashScreenActivity
                val value = p1 as LocationSettingsResponse

                // A LocationSettingsResponse argument is what a successful location settings check
                // returns, so location updates start only on that path.
                activity.startLocationUpdates()
            }
            18 -> {
                val presenter = target as HomeCategoriesHttpService.HomeCategoriesListener
                val error = p1 as Throwable

                // Forwards the message, possibly null, to the listener's onError.
                presenter.onError(error.localizedMessage)
            }
            // No branch handles 19, so that kind reaches else and expects a HostActivityPresenter.
            20 -> {
                val fragment = target as OffersNotificationFragment
                val notification = p1 as UserNotificationDTO?
                val link = if (notification?.link?.layoutName != null) notification.link?.layoutName else ""
                link?.let { link ->
                    val notificationFragment = fragment.parentFragment as? NotificationFragment
                    // Same link rule as kinds 10 and 14, applied to the offers tab.
                    notificationFragment?.openLink(fragment.context, notification?.link, link, notification?.messageTitle, notification?.id)
                }
                Unit
            }
            21 -> {
                val offersNotificationView = target as OffersNotificationView
                // A null error reaches showMessage as a null message.
                val error = p1 as Throwable?

                error?.localizedMessage.let(offersNotificationView::showMessage)
            }
            22 -> {
                val offersNotificationPresenter = target as OffersNotificationPresenter
                val arguments = p1 as String

                // Fetches through the offers interactor with that presenter's disposables.
                arguments.let { offersNotificationPresenter.offersNotificationInteractor.fetch(it, offersNotificationPresenter.disposables) }
            }
            23 -> {
                val fragment = target as OrderNotificationFragment
                val notification = p1 as UserNotificationDTO?
                val link = if (notification?.link?.layoutName != null) notification.link?.layoutName else ""
                link?.let { link ->
                    val notificationFragment = fragment.parentFragment as? NotificationFragment
                    // Same link rule as kinds 10, 14 and 20, applied to the order tab.
                    notificationFragment?.openLink(fragment.context, notification?.link, link, notification?.messageTitle, notification?.id)
                }
                Unit
            }
            24 -> {
                val orderNotificationView = target as OrderNotificationView
                // A null error reaches showMessage as a null message.
                val error = p1 as Throwable?

                error?.localizedMessage.let(orderNotificationView::showMessage)
            }
            25 -> {
                val orderNotificationPresenter = target as OrderNotificationPresenter
                val arguments = p1 as String

                // Fetches through the order interactor with that presenter's disposables.
                arguments.let { orderNotificationPresenter.orderNotificationInteractor.fetch(it, orderNotificationPresenter.disposables) }
            }
            26 -> {
                val presenter = target as OrderHistoryFilterPresenter
                val token = p1 as String

                // Builds a Single over a SearchRequestSubscription with code 4, the token and the
                // presenter's disposables; as with kind 0, nothing runs until the Single is
                // subscribed.
                SingleCreate(SearchRequestSubscription(presenter.store.repository, 4, token, presenter.disposables))
            }
            27 -> {
                val fragment = target as StoreMenuFragment
                // The Int may be null and is passed to deleteCartItem unchanged.
                val it = p1 as Int?

                fragment.hideLoading()
                // The loading indicator is hidden first; the branch returns whatever
                // deleteCartItem returns.
                fragment.deleteCartItem(it)
            }
            28 -> {
                val presenter = target as StoreSearchPresenter
                val token = p1 as String

                // When the interactor is null nothing is fetched and this branch returns null.
                presenter.interactor?.let { it.cartRepository.fetch(token, presenter.disposables) }
            }
            else -> {
                // Reached by every kind without its own branch, so a target of any other type
                // throws ClassCastException here.
                val presenter = target as HostActivityPresenter
                val token = p1 as String

                // Unlike the other presenter branches, fetch is called on the store itself rather
                // than on a repository inside it.
                presenter.store.fetch(token, presenter.disposables)
            }
        }
}
