/*
 * Every kind is one branch of invoke, so adding a kind means adding a branch and a constructor
 * call whose slots match its casts. Request kinds build the repository's request from the token in
 * value and return it without subscribing it. Result kinds consume value, act on screens or
 * storage, and return Unit. The private helpers compare versions for the update dialog and move
 * layout storage off the caller's thread.
 */
package app.api.task

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapPresenter
import com.app.foodmandu.mvpArch.feature.notification.NotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationPresenter
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryPresenter
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchPresenter
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultPresenter
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.repository.NotificationRepository
import com.app.foodmandu.util.Util
import app.startup.AppInfoDispatcher
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

/**
 * One function shared by many screens; [kind] fixes what [target], [first] and [second] are.
 * The request kinds turn the access token into the screen's request (10 the cart, 11 the address
 * of a map point, 12 an order bookmark, 13 the vendor serving a place, 15 an item search page,
 * 18 a voucher page, 23/25/27 a notification page); the result kinds take a request's answer
 * (1 the local data wiped on account deletion, 17 the home's app info, 20 and 28 the home layout of
 * the category and splash screens, 22 a reorder's carts, 24/26/29 a notification tab's app info).
 */
class ResultHandler : (Any?) -> Any? {
    /**
     * All four fields are set once by the primary constructor, and first and second change meaning
     * with the kind, as each branch's casts show.
     */
    val target: Any?
    val kind: Int
    val first: Any?
    val second: Any?

    constructor(target: Any?, kind: Int, first: Any?, second: Any?) {
        this.target = target
        this.kind = kind
        this.first = first
        this.second = second
    }

    /** The kind comes last where the first value is not an Int (kind 10). */
    constructor(target: Any?, first: Any?, second: Any?, kind: Int) : this(target, kind, first, second)

    /**
     * For kind 1, which needs no target and no values.
     */
    constructor(kind: Int) : this(null, kind, null, null)

    /**
     * A kind with no branch of its own, 28 included, takes the splash branch at the end, and kind
     * 1 reads nothing from value.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // The stored user and addresses are gone (the session was ended before).
            1 -> Unit
            10 -> {
                // Empties the vendor's server cart; the ids go as the server's comma list.
                val presenter = target as CartFragmentPresenter
                // second holds the ids as text and first is not read. ApiSingleTask kind 28 does
                // the emptying each time the Single is subscribed.
                SingleCreate<Any>(
                    ApiSingleTask(presenter.shoppingCartInteractor.repository, value as String, second as String?, presenter.disposables, 28)
                )
            }
            11 -> {
                val presenter = target as DirectionMapPresenter
                // first and second are the point's coordinates as text, joined with a comma: "1.5"
                // and "2.5" give "1.5,2.5". A null in either one fails the cast.
                val latLng = "${first as String},${second as String}"
                presenter.directionMapInteractor.directionMapRepository.getAddress(value as String, latLng, presenter.disposables)
            }
            12 -> {
                // Adds ("Add") or removes ("Remove") the bookmark of one order.
                val presenter = target as OrderHistoryPresenter
                // value is the token and second the action, which must not be null, unlike first.
                presenter.interactor.orderHistoryRepository.bookmarkOrder(
                    value as String, first as String?, second as String, presenter.disposables
                )
            }
            13 -> {
                val presenter = target as PreferredLocationPresenter
                // Both values must be non-null text, unlike in most branches, or the casts fail.
                presenter.preferredLocationInteractor.preferredLocationRepository
                    .getServingRestaurant(value as String, first as String, second as String, presenter.disposables)
            }
            15 -> {
                // One page of the item search: the vendors with their foods that match the query.
                val presenter = target as UniversalSearchPresenter
                // first must be the query text, and second is a nullable Int passed on as it is.
                presenter.interactor.repository.searchItems(value as String, first as String, second as Int?, presenter.disposables)
            }
            17 -> {
                // The home's app-info refresh (HomeRefreshAction mode 1): the answer is stored for the
                // whole app, an update is offered once per presenter, and the home redraws.
                val view = second as com.app.foodmandu.feature.bottomNav.home.HomeView
                // Here target is the Context, first is the home presenter and second is the view,
                // unlike in the request kinds.
                val presenter = first as com.app.foodmandu.feature.bottomNav.home.HomePresenter
                // A null answer or a finished screen skips the storing and the update offer, but
                // not the redraw below.
                val response = value as AppInfoResponse?
                if (response != null && Util.isContextAlive(target as Context?)) {
                    // The store screen's refresh (AppInfoDispatcher kind 10) with no store screen: it
                    // rewrites the tables and posts AppInfoEvent.
                    AppInfoDispatcher(target, null, 10).invoke(response)
                    offerUpdate(target, presenter)
                }
                view.showHomeSections()
                Unit
            }
            18 -> {
                val presenter = target as VoucherVaultPresenter
                // Only active vouchers are asked for, and first and second are nullable Ints
                // passed on as they are.
                presenter.voucherVaultInteractor.repository
                    .getVoucherList(value as String, first as Int?, second as Int?, "ACTIVE", presenter.disposables)
            }
            20 -> {
                // The category screen stores the home layout's categories off the main thread.
                val activity = first as FragmentActivity
                val listener = second as HomeCategoriesHttpService.HomeCategoriesListener
                // When first is not a BaseMvpActivity, null is passed instead of the cast failing.
                storeLayout(value as HomePageLayoutResponse?, null, activity as? BaseMvpActivity<*, *>, listener)
                Unit
            }
            22 -> {
                // A reorder refreshed the server carts (already stored); the screen picks the cart.
                val view = second as OrderHistoryDetailView
                view.hideLoading()
                // Only the first ShoppingCart in the answer counts, and a null or empty answer
                // shows null.
                view.showCart((value as List<*>?)?.filterIsInstance<ShoppingCart>()?.firstOrNull())
                Unit
            }
            23 -> {
                // The notification screen's own list, of every kind.
                val presenter = target as NotificationPresenter
                // The repository is created here, not read from the presenter; only the
                // presenter's disposables are passed.
                NotificationRepository().fetchUserNotifications(value as String, first as Int?, second as Int?, null, presenter.disposables)
            }
            24, 26, 29 -> {
                // A notification tab's app-info refresh: the tab keeps the delivery schedules it
                // carries, and the screens listening for app info are told it changed. first is
                // the tab's presenter (24 all, 26 general, 29 offers); nothing is stored once the
                // screen is gone.
                val response = value as AppInfoResponse?
                if (response != null && Util.isContextAlive(target as Context?)) {
                    // A missing schedule list is parsed as empty rather than skipped.
                    val schedules = response.deliverySchedule ?: emptyList()
                    when (kind) {
                        24 -> (first as AllNotificationPresenter).parseDeliverySchedule(schedules)
                        26 -> (first as GeneralNotificationPresenter).parseDeliverySchedule(schedules)
                        else -> (first as OffersNotificationPresenter).parseDeliverySchedule(schedules)
                    }
                    // The unseen count left once the tab's page was seen: the main screen's badge.
                    com.app.foodmandu.model.AppInfo.getAll().firstOrNull()
                        ?.let { it.setNotificationCount(response.notificationCount ?: 0); it.save() }
                    // Posted after the tab and the stored count are updated, so listeners read the
                    // new values.
                    EventBus.getDefault().post(AppInfoEvent())
                }
                // Returns Unit whether or not anything was stored.
                Unit
            }
            25 -> {
                val presenter = target as AllNotificationPresenter
                // The All and General tabs use the same interactor call and differ only in the
                // type text "All" or "General".
                presenter.interactor.getNotifications(value as String, first as Int?, second as Int?, "All", presenter.disposables)
            }
            27 -> {
                val presenter = target as GeneralNotificationPresenter
                presenter.interactor.getNotifications(value as String, first as Int?, second as Int?, "General", presenter.disposables)
            }
            else -> {
                // Kind 28: the splash screen's home layout.
                val presenter = target as SplashScreenPresenter
                val listener = second as HomeCategoriesHttpService.HomeCategoriesListener
                // Unlike kind 20, the presenter is passed on to TaskRunnable, and first must be a
                // BaseMvpActivity or null.
                storeLayout(value as HomePageLayoutResponse?, presenter, first as BaseMvpActivity<*, *>?, listener)
                Unit
            }
        }

    /**
     * Offers the update when the stored version is newer than the app's 5.3.1 (compared part by
     * part), forced when the server says so; at most once per home presenter.
     */
    private fun offerUpdate(context: Context?, presenter: com.app.foodmandu.feature.bottomNav.home.HomePresenter) {
        // Reads the first stored app-info row; with no row, or no version in it, there is nothing
        // to compare.
        val info = AppInfo.getAll().firstOrNull() ?: return
        val version = info.version ?: return
        // Checked before comparing, so a presenter that has already shown the dialog does not show
        // another.
        if (presenter.updateDialogShown) return
        // Parts that are not numbers count as 0, so "5.x" reads as 5.0.
        val mine = "5.3.1".split(".").map { it.toIntOrNull() ?: 0 }
        val theirs = version.split(".").map { it.toIntOrNull() ?: 0 }
        var newer = false
        // Parts are compared left to right, and a missing part counts as -1. So "5.4.0" is newer
        // because 4 beats 3, "5.2.9" stops at 2, and "5.3" stops at -1 against 1.
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = theirs.getOrElse(i) { -1 }
            val b = mine.getOrElse(i) { -1 }
            // The first smaller part ends the loop, but a newer result already found stays set:
            // "6.0.0" is newer even though its 0 is below 3.
            if (a < b) break
            if (a > b) newer = true
        }
        if (!newer) return
        val message = "A new version update ($version) is available.\nDo you want to update?"
        // The stored forceUpdate flag picks the dialog, and the message names the stored version.
        if (info.forceUpdate) Util.showForceUpdateDialog(context, message) else Util.showUpdateDialog(context, message)
        // Set after either dialog, so the once-per-presenter rule holds for the non-forced dialog
        // too.
        presenter.updateDialogShown = true
    }

    /**
     * Runs TaskRunnable on a new single-thread executor, so the storing does not block the caller.
     * The listener is wrapped in the callback type that TaskRunnable takes, and presenter is null
     * for the category screen.
     */
    private fun storeLayout(
        response: HomePageLayoutResponse?,
        presenter: SplashScreenPresenter?,
        activity: BaseMvpActivity<*, *>?,
        listener: HomeCategoriesHttpService.HomeCategoriesListener,
    ) {
        Executors.newSingleThreadExecutor().execute(
            TaskRunnable(response, presenter, activity, HomePageLayoutCallback.ListenerCallback(listener))
        )
    }
}

/** The request builders of the presenters' token chains, under the name PresenterTask uses. */
typealias TripleCallback = ResultHandler
