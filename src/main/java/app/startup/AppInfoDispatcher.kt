/*
 * Acts as the callback or request builder for many screens, repositories and DAOs, through one
 * Function1 whose kind number picks, inside invoke, how target and argument are cast and what the
 * incoming value means. Most kinds fall into a few groups: token handlers that take a String token
 * and return a pending request; location handlers that store coordinates and finish a
 * CountDownTimer; DAO helpers that insert rows over an SQLiteConnection; and view updaters. Kinds
 * 7, 10 and 14 take an AppInfoResponse and rewrite cached config tables. Kinds 7 and 10 may also
 * show an update dialog. All three then reload the store config into the presenter's view and post
 * AppInfoEvent. The three fields are vals, so an instance runs the same branch on every call.
 */
package app.startup

import android.os.CountDownTimer
import android.content.Context
import android.location.Location
import com.synevik.library.repository.storage.database.models.chat.files.DFile
import androidx.sqlite.SQLiteConnection
import app.cart.callbacks2.RepositorySubscriber as RepositoryCallTask
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.bottomNav.MainActivityPresenter
import com.app.foodmandu.feature.bottomNav.home.HomeFragment
import com.app.foodmandu.feature.bottomNav.home.HomePresenter
import com.app.foodmandu.feature.bottomNav.home.HomeView
import com.app.foodmandu.feature.http.VersionHttpService
import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.AppContacts
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.CancelTipReason
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.QaFeedback
import com.app.foodmandu.model.RateFeedBack
import com.app.foodmandu.model.ShakeGameConfig
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.model.response.orderHistory.OrderHistoryResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import com.app.foodmandu.mvpArch.database.SyneVikDbManager
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeViewModel
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryView
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationActivity
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartCheckoutItemAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemAdapter
import com.app.foodmandu.mvpArch.feature.shared.model.RegisterToken
import com.app.foodmandu.mvpArch.feature.storeDetail.IndexedAction
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampViewCallback
import listeners.mainactivity.FunctionWrapper
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragment
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragment
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailViewCallback
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchResultCallback
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchView
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountPresenter
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingPresenter
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultPresenter
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum
import com.app.foodmandu.util.extensions.applySchedulers
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.synevik.library.repository.storage.database.dao.FilesDao_Impl
import com.synevik.library.repository.storage.database.dao.KbDao_Impl
import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory
import com.synevik.library.repository.storage.database.models.kb.viewers.DViewingHistory
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.upload_download.UploadWorker
import com.synevik.library.core.SyneVik
import app.synevik.format.StaticHelpers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import app.common.dispatch.SearchRequestSubscription as UserRequestTask
import app.core.shared.StoreActionSubscriber as StoreRequestTask
import app.api.task.ApiSingleTask
import app.api.task.PresenterTask

// One callback class shared by several screens; kind selects which callback body runs.
@Suppress("UNCHECKED_CAST")
class AppInfoDispatcher(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The page value is dropped; only the view, the status (stored as argument) and kind 4 are
     * kept, so invoke later hands that status to showOrders beside the response.
     */
    constructor(view: OrderHistoryView?, page: Int?, status: OrderStatus?) : this(view, status, 4)

    /**
     * Kind 10: the same app-info refresh as kind 7, with target as Context and argument as
     * StoreDetailRevampFragmentPresenter. The store config is reloaded into a
     * StoreDetailRevampFragmentView.
     * With no presenter (the home's refresh) the tables are only rewritten and AppInfoEvent posted.
     */
    private fun handleRevampAppInfo(value: Any?): Any {
        // Target and argument are cast to nullable types, so a missing context or presenter does
        // not throw here, while an object of another type still throws ClassCastException.
        val context = target as Context?
        val presenter = argument as StoreDetailRevampFragmentPresenter?
        val response = value as AppInfoResponse?
        if (Util.isNetworkAvailable(context) && response != null) {
            // Reached only when online with a non-null response; otherwise every cached row
            // survives and Unit is returned. All eight tables are emptied before any insert, so
            // each refresh replaces the cached config instead of appending to it. A section
            // missing from the response leaves an empty table or a default row rather than stale
            // data.
            AppInfo.deleteAll()
            AppContacts.deleteAll()
            ShakeGameConfig.deleteAll()
            StoreConfig.deleteAll()
            CancelTipReason.deleteAll()
            CancelTipFeedback.deleteAll()
            QaFeedback.deleteAll()
            RateFeedBack.deleteAll()
            val notice = response.notice
            if (response.notice != null) {
                val noticeId = notice?.noticeId
                val noticeMsg = notice?.notice
                val actionTitle = notice?.actionTitle
                val okTitle = notice?.okTitle
                val image = notice?.imagePath
                val type = notice?.type
                val l = notice?.link
                if (l != null) {
                    val link = com.app.foodmandu.model.Link()
                    link.vendor_id = l.vendorId ?: 0L
                    link.menu_id = l.menuId ?: 0L
                    link.layoutName = l.layoutName.toString()
                    link.type = l.type
                    link.keyword = l.keyword
                    link.action = l.action
                    link.category_id = l.categoryId ?: 0L
                    link.url = l.url
                    link.menuCategoryId = l.menuCategoryId ?: 0L
                    link.orderId = l.orderId ?: 0L
                }
            }

            // Save SyneVik credentials
            val syneVik = response.syneVik
            // Stays "" unless the first questionnaire below carries a title, and becomes the
            // RateFeedBack title.
            var actualTitle = ""
            // Stored credentials are replaced only when the response carries this section; without
            // it the existing rows are left as they are.
            if (syneVik != null) {
                try {
                    // Deleting and saving sit in separate try blocks, so a failure while deleting
                    // still lets the new row be written, and a failure in either is only printed.
                    val credentialsList = SyneVikDbManager.getAllCredentials()
                    // A null or empty list skips the loop; otherwise each stored row is deleted
                    // one by one before the new row is built.
                    if (credentialsList != null && !credentialsList.isEmpty()) {
                        for (credentials in credentialsList as List<SyneVikCredentials>) {
                            credentials.delete()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val h = SyneVikCredentials()
                    h.setOrganisation(syneVik.organisation ?: "")
                    // Missing fields become "" and 0. If the appId conversion throws, the catch
                    // prints it and no credentials row is saved after the deletes above.
                    h.setAppId(syneVik.appId?.toInt() ?: 0)
                    h.setSecret(syneVik.secret ?: "")
                    h.save()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Save delivery schedule
            val deliverySchedule = response.deliverySchedule
            if (deliverySchedule != null) {
                try {
                    val deliveryScheduleDbManager = DeliveryScheduleDbManager
                    // The read runs on the io scheduler and DeliveryScheduleSaver gets the result
                    // on the main thread, so the schedule is written after this method returns.
                    // AppInfoEvent below can therefore be posted before the schedule is saved. The
                    // try only covers errors thrown while building the subscription, not ones
                    // delivered later.
                    deliveryScheduleDbManager.getSchedulesSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeliveryScheduleSaver(deliverySchedule))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val orderRating = response.orderRating
            if (orderRating != null) {
                val noticeId = orderRating.noticeId
                val noticeTitle = orderRating.notice
                val actionTitle = orderRating.actionTitle
                val okTitle = orderRating.okTitle
                val imagePath = orderRating.imagePath
            }
            val l = orderRating?.link
            if (l != null) {
                val link = com.app.foodmandu.model.Link()
                link.vendor_id = l.vendorId ?: 0L
                link.menu_id = l.menuId ?: 0L
                link.layoutName = l.layoutName.toString()
                link.type = l.type
                link.keyword = l.keyword
                link.action = l.action
                link.category_id = l.categoryId ?: 0L
                link.url = l.url
                link.menuCategoryId = l.menuCategoryId ?: 0L
                link.orderId = l.orderId ?: 0L
            }
            // A new AppInfo row is built from the response; each social link is passed as null
            // when the social block is missing.
            val appInfo = AppInfo()
            appInfo.setCopyright(response.copyright)
            appInfo.setVersion(response.version)
            appInfo.setFacebook_url(response.social?.facebook)
            appInfo.setWebsite_url(response.social?.website)
            appInfo.setTwitter_url(response.social?.twitter)
            appInfo.setInstragram_url(response.social?.instagram)
            appInfo.setYoutube_url(response.social?.youtube)
            appInfo.setLinkedin_url(response.social?.linkedin)
            appInfo.setTiktok_url(response.social?.tiktok)
            // This flag is read back from the saved row below to choose between the forced and the
            // optional update dialog.
            appInfo.setForceUpdate(response.forceUpdate)
            // The notification count is set only when present.
            response.notificationCount?.let { appInfo.setNotificationCount(it) }
            // A missing session time is stored as 0.
            appInfo.setSessionOutInSeconds(response.sessionTime ?: 0)
            val showChatWindow = response.showchatwindow
            if (showChatWindow != null) {
                appInfo.setShowChatWindow(showChatWindow)
            }
            val phones = response.phone
            // Comparing size with null is only a null check on the list; an empty list skips the
            // loop and setContacts is never called.
            if (phones?.size != null) {
                var i = 0
                val phoneSize = phones.size
                while (i < phoneSize) {
                    val phone = phones[i]
                    // A phone is saved only while the shared VersionHttpService.appContacts list
                    // exists; the saved contact is appended to that list and the same list object
                    // is set on appInfo on every pass, or null when the list is missing. Nothing
                    // here clears that list, so with two phones and one entry already in it, the
                    // list ends with three entries.
                    val contacts = VersionHttpService.appContacts
                    if (contacts != null) {
                        val saveContact = AppContacts(phone).saveContact()
                        contacts.add(saveContact)
                    }
                    appInfo.setContacts(contacts)
                    i++
                }
            }
            // Saved after the contacts are attached and before the version check, which reads this
            // row back through AppInfo.getAll().
            appInfo.save()
            val shakeGame = response.shakeGame
            // A missing shake-game block still yields a row with id 0, show false and empty start
            // and end strings.
            val id: Int = shakeGame?.gameId ?: 0
            val show: Boolean = shakeGame?.show ?: false
            val start: String = shakeGame?.start ?: ""
            val end: String = shakeGame?.end ?: ""
            ShakeGameConfig(id, show, start, end).save()
            // StoreConfig is saved even without a store block, with every field null.
            val store = response.store
            val showStoreMenu: Boolean? = store?.showStoreMenu
            val image: String? = store?.image
            val subTitle: String? = store?.subTitle
            val outOfService: Boolean? = store?.outOfService
            val storeId: String? = store?.storeId
            val title: String? = store?.title
            val buttonText: String? = store?.buttonText
            val vendorId: Int? = store?.vendorId
            StoreConfig(showStoreMenu, image, subTitle, outOfService, storeId, title, buttonText, vendorId).save()
            val cancelTip = response.cancelTip
            val reasonsItems = cancelTip?.reasons
            // The CancelTipReason row is saved even when cancelTip is null, with a null title.
            val cancelTipReason = CancelTipReason()
            cancelTipReason.title = cancelTip?.title
            cancelTipReason.save()
            if (reasonsItems != null) {
                for (reason in reasonsItems) {
                    // reason?.id.toString() gives the text "null" when the reason or its id is
                    // null, so such entries are stored under id "null" rather than skipped.
                    val reasonId: String = reason?.id.toString()
                    val reasonValue: String? = reason?.value
                    CancelTipFeedback(reasonId, reasonValue).save()
                }
            }
            val covidFeedback = response.covidFeedback
            val questionaries = covidFeedback?.questionaries
            // Only the first questionnaire is read and the rest are ignored. Its QaFeedback items
            // are saved before the RateFeedBack row, and nothing is saved when the list is null or
            // empty.
            if (questionaries != null && !questionaries.isEmpty()) {
                val questionaries1 = questionaries[0]
                val firstTitle = questionaries1?.title
                if (firstTitle != null) {
                    actualTitle = firstTitle
                }
                val rateFeedBack = RateFeedBack(actualTitle)
                val questionariesItems = questionaries1?.questionaries
                if (questionariesItems != null) {
                    for (item in questionariesItems) {
                        // As with the reasons, a null item or null id is stored under the id
                        // "null".
                        val qaFeedback = QaFeedback(item?.id.toString(),
                            item?.title,
                            item?.type,
                            item?.defaultValue)
                        qaFeedback.save()
                    }
                }
                rateFeedBack.save()
            }
            // The check needs a presenter, at least one saved AppInfo row and no earlier dialog
            // from this presenter; updateDialogShown keeps later refreshes on the same presenter
            // from prompting again.
            if (presenter != null && AppInfo.getAll().size != 0 && !presenter.updateDialogShown) {
                // This is the row saved just above, so the version here is response.version.
                val version: String = (AppInfo.getAll()[0] as AppInfo).version!!
                var newVersionAvailable = false
                // A version equal to the literal "5.3.1" skips the comparison and never prompts.
                if (version != "5.3.1") {
                    // Compare version parts left to right; a lower part stops the check
                    val myVersionArray = StaticHelpers.splitRegex(0, "\\.", "5.3.1").toTypedArray()
                    val newVersionArray = StaticHelpers.splitRegex(0, "\\.", version).toTypedArray()
                    // length is the larger part count, so a server version with more parts is
                    // walked into its extra parts. Tracing "5.4.0" against 5.3.1: part 0 is equal,
                    // part 1 has 4 > 3 and sets the flag, and part 2 has 0 < 1 and breaks with the
                    // flag still true. "5.2.9" breaks at part 1 with no flag.
                    var length = myVersionArray.size
                    if (newVersionArray.size > length) {
                        length = newVersionArray.size
                    }
                    var i = 0
                    while (true) {
                        try {
                            if (i >= length || newVersionArray[i].toInt() < myVersionArray[i].toInt()) {
                                break
                            }
                            // A higher part only sets the flag while the loop goes on; a later
                            // lower part breaks without clearing it, so "6.0.0" still counts as
                            // newer.
                            if (newVersionArray[i].toInt() > myVersionArray[i].toInt()) {
                                newVersionAvailable = true
                            }
                        } catch (ex: IndexOutOfBoundsException) {
                            if (newVersionArray.size > myVersionArray.size) {
                                newVersionAvailable = true
                            }
                        }
                        i++
                    }
                }
                if (newVersionAvailable) {
                    // The forceUpdate value saved above picks the dialog; both show the same
                    // message except for where the line break falls.
                    if ((AppInfo.getAll()[0] as AppInfo).forceUpdate) {
                        Util.showForceUpdateDialog(context, "A new version update (" + version + ") for QuickBite is available.\n"
                                + "Do you want to update?")
                    } else {
                        Util.showUpdateDialog(context, "A new version update (" + version + ") for QuickBite is available." +
                                "\nDo you want to update?")
                    }
                    // Set only when a dialog was shown, so a presenter that found no newer version
                    // keeps checking on later refreshes.
                    presenter.updateDialogShown = true
                }
            }
            // Without a presenter or an attached view the store config is not reloaded, but the
            // tables are still rewritten and the event is still posted.
            val view = presenter?.view as MvpView?
            if (presenter != null && view != null) {
                // The attached view must be a StoreDetailRevampFragmentView; any other view type
                // throws ClassCastException here.
                val revampView = view as StoreDetailRevampFragmentView
                val single = presenter.storeConfigInteractor.getStoreConfig().applySchedulers()
                if (single != null) {
                    // The success and error consumers pair StoreDetailRevampViewCallback with
                    // FunctionWrapper; the numbers are passed unchanged to those classes.
                    val successCallback = StoreDetailRevampViewCallback(revampView, 8)
                    val successConsumer = FunctionWrapper(successCallback, 19)
                    val errorCallback = StoreDetailRevampViewCallback(revampView, 9)
                    val errorConsumer = FunctionWrapper(errorCallback, 20)
                    // ConsumerSingleObserver is itself a Disposable, so adding it to the
                    // presenter's compositeDisposable lets the presenter cancel the reload. When
                    // compositeDisposable is null the reload still runs but is not tracked.
                    val observer = ConsumerSingleObserver(successConsumer, errorConsumer)
                    single.subscribe(observer)
                    presenter.compositeDisposable?.add(observer)
                }
            }
            // Posted after every synchronous write above, so subscribers that read the tables see
            // the new rows, though the delivery schedule may still be pending.
            EventBus.getDefault().post(AppInfoEvent())
        }
        // Unit is returned on every path so the method can serve as the Function1 result.
        return Unit
    }

    /**
     * Each branch casts target and argument to the types its kind expects; a wrong type throws
     * ClassCastException, and null passed to a non-null cast also throws. Token kinds return the
     * pending request for the caller to subscribe to or use, and the other kinds return Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // The argument is the cart id and the value is the item list; both are passed on as
            // they are, nulls included.
            0 -> {
                (target as CartFragmentView).showCartItems(argument as Int?, value as List<Nothing>?)
                return Unit
            }
            // Token kinds take the token as value and pull the interactor and disposables from the
            // presenter; whatever the repository returns is handed back unchanged, and nothing is
            // subscribed here.
            1 -> {
                val presenter = target as CartFragmentPresenter
                val cartId = argument as Int?
                val token = value as String
                val interactor = presenter.storeDetailInteractor
                val disposables = presenter.compositeDisposable
                return interactor.cartRepository.getShoppingCart(token, cartId, disposables)
            }
            2 -> {
                val presenter = target as DeleteAccountPresenter
                val request = argument as DeleteAccountRequest?
                val token = value as String
                val interactor = presenter.deleteAccountInteractor
                val disposables = presenter.compositeDisposable
                val repository = interactor.repository
                // SingleCreate uses the task as its subscribe source, so the request runs only
                // when the returned Single is subscribed, once per subscription. The trailing
                // number is passed to ApiSingleTask as is.
                return SingleCreate(ApiSingleTask(repository, token, request, disposables, 7))
            }
            3 -> {
                val viewModel = target as AgeRangeViewModel
                val ageRangeId = argument as Int?
                val token = value as String
                val interactor = viewModel.ageRangeInteractor
                // A missing interactor yields null instead of a request, so the caller must accept
                // a null result.
                return if (interactor != null) {
                    val repository = interactor.repository
                    SingleCreate(UserRequestTask(repository, 6, token, ageRangeId))
                } else {
                    null
                }
            }
            4 -> {
                val view = target as OrderHistoryView
                val status = argument as OrderStatus?
                val response = value as OrderHistoryResponse
                // Progress is hidden before the orders are shown; the status is the one stored by
                // the secondary constructor.
                view.hideProgress()
                view.showOrders(response.orderResult, status)
                return Unit
            }
            5 -> {
                val activity = target as PreferredLocationActivity?
                val onClick = argument as PreferredLocationActivity.HomeLayoutListener
                // The response is wrapped in a one-element array and spread into execute, so the
                // task receives it as its single vararg item, even when it is null.
                val responses = arrayOf(value as HomePageLayoutResponse?)
                val layoutCallback = HomePageLayoutCallback.ListenerCallback(onClick)
                PreferredLocationPresenter.HomeCategoryTask(activity, layoutCallback).execute(*responses)
                return Unit
            }
            6 -> {
                val fragment = target as StoreDetailFragment
                val onLocation = argument as CountDownTimer
                // A null location leaves the fragment's previous coordinates in place, but
                // onFinish still runs, so the screen carries on with whatever latitude and
                // longitude the fragment already held.
                val location = value as Location?
                if (location != null) {
                    fragment.latitude = location.latitude
                    fragment.longitude = location.longitude
                }
                // onFinish is called directly on the CountDownTimer, which runs its finish code
                // now instead of when the countdown ends.
                onLocation.onFinish()
                return Unit
            }
            7 -> {
                // Unlike kind 10, the presenter cast is non-null, so a null argument throws before
                // any table is touched.
                val context = target as Context?
                val presenter = argument as StoreDetailFragmentPresenter
                val response = value as AppInfoResponse?
                if (Util.isNetworkAvailable(context) && response != null) {
                    // This is the same rewrite as in handleRevampAppInfo: all eight tables are
                    // emptied and then rebuilt from the response.
                    AppInfo.deleteAll()
                    AppContacts.deleteAll()
                    ShakeGameConfig.deleteAll()
                    StoreConfig.deleteAll()
                    CancelTipReason.deleteAll()
                    CancelTipFeedback.deleteAll()
                    QaFeedback.deleteAll()
                    RateFeedBack.deleteAll()
                    val notice = response.notice
                    if (response.notice != null) {
                        val noticeId = notice?.noticeId
                        val noticeMsg = notice?.notice
                        val actionTitle = notice?.actionTitle
                        val okTitle = notice?.okTitle
                        val image = notice?.imagePath
                        val type = notice?.type
                        val l = notice?.link
                        if (l != null) {
                            val link = com.app.foodmandu.model.Link()
                            link.vendor_id = l.vendorId ?: 0L
                            link.menu_id = l.menuId ?: 0L
                            link.layoutName = l.layoutName.toString()
                            link.type = l.type
                            link.keyword = l.keyword
                            link.action = l.action
                            link.category_id = l.categoryId ?: 0L
                            link.url = l.url
                            link.menuCategoryId = l.menuCategoryId ?: 0L
                            link.orderId = l.orderId ?: 0L
                        }
                    }

                    // Save SyneVik credentials
                    val syneVik = response.syneVik
                    // As in handleRevampAppInfo, this stays "" unless the first questionnaire
                    // carries a title.
                    var actualTitle = ""
                    if (syneVik != null) {
                        try {
                            val credentialsList = SyneVikDbManager.getAllCredentials()
                            if (credentialsList != null && !credentialsList.isEmpty()) {
                                for (credentials in credentialsList as List<SyneVikCredentials>) {
                                    credentials.delete()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            val h = SyneVikCredentials()
                            h.setOrganisation(syneVik.organisation ?: "")
                            h.setAppId(syneVik.appId?.toInt() ?: 0)
                            h.setSecret(syneVik.secret ?: "")
                            h.save()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Save delivery schedule
                    val deliverySchedule = response.deliverySchedule
                    if (deliverySchedule != null) {
                        try {
                            val deliveryScheduleDbManager = DeliveryScheduleDbManager
                            // As above, the schedule is saved later on the main thread, after this
                            // branch has returned.
                            deliveryScheduleDbManager.getSchedulesSingle()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(DeliveryScheduleSaver(deliverySchedule))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val orderRating = response.orderRating
                    if (orderRating != null) {
                        val noticeId = orderRating.noticeId
                        val noticeTitle = orderRating.notice
                        val actionTitle = orderRating.actionTitle
                        val okTitle = orderRating.okTitle
                        val imagePath = orderRating.imagePath
                    }
                    val l = orderRating?.link
                    if (l != null) {
                        val link = com.app.foodmandu.model.Link()
                        link.vendor_id = l.vendorId ?: 0L
                        link.menu_id = l.menuId ?: 0L
                        link.layoutName = l.layoutName.toString()
                        link.type = l.type
                        link.keyword = l.keyword
                        link.action = l.action
                        link.category_id = l.categoryId ?: 0L
                        link.url = l.url
                        link.menuCategoryId = l.menuCategoryId ?: 0L
                        link.orderId = l.orderId ?: 0L
                    }
                    val appInfo = AppInfo()
                    appInfo.setCopyright(response.copyright)
                    appInfo.setVersion(response.version)
                    appInfo.setFacebook_url(response.social?.facebook)
                    appInfo.setWebsite_url(response.social?.website)
                    appInfo.setTwitter_url(response.social?.twitter)
                    appInfo.setInstragram_url(response.social?.instagram)
                    appInfo.setYoutube_url(response.social?.youtube)
                    appInfo.setLinkedin_url(response.social?.linkedin)
                    appInfo.setTiktok_url(response.social?.tiktok)
                    appInfo.setForceUpdate(response.forceUpdate)
                    // The notification count is set only when present.
                    response.notificationCount?.let { appInfo.setNotificationCount(it) }
                    appInfo.setSessionOutInSeconds(response.sessionTime ?: 0)
                    val showChatWindow = response.showchatwindow
                    if (showChatWindow != null) {
                        appInfo.setShowChatWindow(showChatWindow)
                    }
                    val phones = response.phone
                    if (phones?.size != null) {
                        var i = 0
                        val phoneSize = phones.size
                        while (i < phoneSize) {
                            val phone = phones[i]
                            // Nothing here clears the shared VersionHttpService.appContacts list,
                            // so contacts saved by earlier refreshes stay in it next to the new
                            // ones.
                            val contacts = VersionHttpService.appContacts
                            if (contacts != null) {
                                val saveContact = AppContacts(phone).saveContact()
                                contacts.add(saveContact)
                            }
                            appInfo.setContacts(contacts)
                            i++
                        }
                    }
                    appInfo.save()
                    val shakeGame = response.shakeGame
                    val id: Int = shakeGame?.gameId ?: 0
                    val show: Boolean = shakeGame?.show ?: false
                    val start: String = shakeGame?.start ?: ""
                    val end: String = shakeGame?.end ?: ""
                    ShakeGameConfig(id, show, start, end).save()
                    val store = response.store
                    val showStoreMenu: Boolean? = store?.showStoreMenu
                    val image: String? = store?.image
                    val subTitle: String? = store?.subTitle
                    val outOfService: Boolean? = store?.outOfService
                    val storeId: String? = store?.storeId
                    val title: String? = store?.title
                    val buttonText: String? = store?.buttonText
                    val vendorId: Int? = store?.vendorId
                    StoreConfig(showStoreMenu, image, subTitle, outOfService, storeId, title, buttonText, vendorId).save()
                    val cancelTip = response.cancelTip
                    val reasonsItems = cancelTip?.reasons
                    val cancelTipReason = CancelTipReason()
                    cancelTipReason.title = cancelTip?.title
                    cancelTipReason.save()
                    if (reasonsItems != null) {
                        for (reason in reasonsItems) {
                            val reasonId: String = reason?.id.toString()
                            val reasonValue: String? = reason?.value
                            CancelTipFeedback(reasonId, reasonValue).save()
                        }
                    }
                    val covidFeedback = response.covidFeedback
                    val questionaries = covidFeedback?.questionaries
                    if (questionaries != null && !questionaries.isEmpty()) {
                        val questionaries1 = questionaries[0]
                        val firstTitle = questionaries1?.title
                        if (firstTitle != null) {
                            actualTitle = firstTitle
                        }
                        val rateFeedBack = RateFeedBack(actualTitle)
                        val questionariesItems = questionaries1?.questionaries
                        if (questionariesItems != null) {
                            for (item in questionariesItems) {
                                val qaFeedback = QaFeedback(item?.id.toString(),
                                    item?.title,
                                    item?.type,
                                    item?.defaultValue)
                                qaFeedback.save()
                            }
                        }
                        rateFeedBack.save()
                    }
                    // No presenter null check appears because the cast above already required a
                    // non-null presenter.
                    if (AppInfo.getAll().size != 0 && !presenter.updateDialogShown) {
                        val version: String = (AppInfo.getAll()[0] as AppInfo).version!!
                        var newVersionAvailable = false
                        if (version != "5.3.1") {
                            // Compare version parts left to right; a lower part stops the check
                            val myVersionArray = StaticHelpers.splitRegex(0, "\\.", "5.3.1").toTypedArray()
                            val newVersionArray = StaticHelpers.splitRegex(0, "\\.", version).toTypedArray()
                            var length = myVersionArray.size
                            if (newVersionArray.size > length) {
                                length = newVersionArray.size
                            }
                            var i = 0
                            while (true) {
                                try {
                                    if (i >= length || newVersionArray[i].toInt() < myVersionArray[i].toInt()) {
                                        break
                                    }
                                    if (newVersionArray[i].toInt() > myVersionArray[i].toInt()) {
                                        newVersionAvailable = true
                                    }
                                } catch (ex: IndexOutOfBoundsException) {
                                    if (newVersionArray.size > myVersionArray.size) {
                                        newVersionAvailable = true
                                    }
                                }
                                i++
                            }
                        }
                        if (newVersionAvailable) {
                            if ((AppInfo.getAll()[0] as AppInfo).forceUpdate) {
                                Util.showForceUpdateDialog(context, "A new version update (" + version + ") for QuickBite is available.\n"
                                        + "Do you want to update?")
                            } else {
                                Util.showUpdateDialog(context, "A new version update (" + version + ") for QuickBite is available." +
                                        "\nDo you want to update?")
                            }
                            presenter.updateDialogShown = true
                        }
                    }
                    // The reload goes to a StoreDetailFragmentView through StoreDetailViewCallback
                    // and FunctionWrapper instead of the revamp types.
                    val view = presenter.view as MvpView?
                    if (view != null) {
                        val storeDetailView = view as StoreDetailFragmentView
                        val single = presenter.storeConfigInteractor.getStoreConfig().applySchedulers()
                        if (single != null) {
                            val successCallback = StoreDetailViewCallback(storeDetailView, 5)
                            val successConsumer = FunctionWrapper(successCallback, 10)
                            val errorCallback = StoreDetailViewCallback(storeDetailView, 6)
                            val errorConsumer = FunctionWrapper(errorCallback, 11)
                            val observer = ConsumerSingleObserver(successConsumer, errorConsumer)
                            // The observer is tracked in compositeDisposable when one exists, so
                            // clearing it cancels the reload.
                            single.subscribe(observer)
                            presenter.compositeDisposable?.add(observer)
                        }
                    }
                    // Posted only after a successful rewrite; when offline or with a null response
                    // no event is posted.
                    EventBus.getDefault().post(AppInfoEvent())
                }
                return Unit
            }
            8 -> {
                val presenter = target as StoreDetailFragmentPresenter
                val storeId = argument as String?
                val token = value as String
                val interactor = presenter.storeDetailFragmentInteractor
                // result stays null without an interactor, so no request object is built.
                var result: Any? = null
                if (interactor != null) {
                    val disposables = presenter.compositeDisposable
                    val repository = interactor.repository
                    // The store id may be null and is handed to the task unchanged; the request
                    // starts only when the Single is subscribed.
                    result = SingleCreate(StoreRequestTask(repository, token, storeId, disposables, 1))
                }
                return result
            }
            9 -> {
                // This is the same location handling as kind 6, applied to the revamp fragment.
                val fragment = target as StoreDetailRevampFragment
                val onLocation = argument as CountDownTimer
                val location = value as Location?
                if (location != null) {
                    fragment.latitude = location.latitude
                    fragment.longitude = location.longitude
                }
                onLocation.onFinish()
                return Unit
            }
            // Delegates to handleRevampAppInfo, which returns Unit on every path.
            10 -> return handleRevampAppInfo(value)
            11 -> {
                val view = target as StoreDetailRevampFragmentView
                val navigation = argument as StoreScrollNavigationEnum?
                val response = value as StoreProductResponse?
                view.hideProgress()
                // The response may be null; showStoreProducts then gets null and selectCategory
                // gets a null category id. Scrolling happens after the products are handed to the
                // view.
                view.showStoreProducts(response)
                view.scrollToNavigation(navigation)
                view.selectCategory(response?.categoryId)
                return Unit
            }
            12 -> {
                val presenter = target as StoreDetailRevampFragmentPresenter
                val cart = argument as FoodCart?
                val token = value as String
                val interactor = presenter.storeDetailRevampInteractor
                var result: Any? = null
                if (interactor != null) {
                    val disposables = presenter.compositeDisposable
                    // The repository's result is returned as is, or null when the interactor is
                    // missing.
                    result = interactor.cartRepository.addToCart(token, cart, disposables)
                }
                return result
            }
            13 -> {
                val presenter = target as StoreDetailRevampFragmentPresenter
                val token = value as String
                val interactor = presenter.storeDetailRevampInteractor
                var result: Any? = null
                if (interactor != null) {
                    val disposables = presenter.compositeDisposable
                    // The FavouriteItem cast happens only when an interactor exists, so a null
                    // argument throws only then.
                    result = interactor.cartRepository.addToFavourite(token, argument as FavouriteItem, disposables)
                }
                return result
            }
            14 -> {
                val activity = target as UniversalSearchActivity?
                val presenter = argument as UniversalSearchPresenter
                val response = value as AppInfoResponse?
                if (Util.isNetworkAvailable(activity) && response != null) {
                    // Only StoreConfig is replaced here; the other cached tables, the credentials
                    // and the delivery schedule are left alone and no update check runs.
                    StoreConfig.deleteAll()
                    val store = response.store
                    val showStoreMenu: Boolean? = store?.showStoreMenu
                    val image: String? = store?.image
                    val subTitle: String? = store?.subTitle
                    val outOfService: Boolean? = store?.outOfService
                    val storeId: String? = store?.storeId
                    val title: String? = store?.title
                    val buttonText: String? = store?.buttonText
                    val vendorId: Int? = store?.vendorId
                    StoreConfig(showStoreMenu, image, subTitle, outOfService, storeId, title, buttonText, vendorId).save()
                    val view = presenter.view as MvpView?
                    if (view != null) {
                        // The reload goes to UniversalSearchView through SearchResultCallback,
                        // with IndexedAction wrapping the consumers.
                        val searchView = view as UniversalSearchView
                        val single = presenter.storeConfigInteractor.getStoreConfig().applySchedulers()
                        if (single != null) {
                            val successCallback = SearchResultCallback(searchView, 1)
                            val successConsumer = IndexedAction(successCallback, 18)
                            val errorCallback = SearchResultCallback(searchView, 2)
                            val errorConsumer = IndexedAction(errorCallback, 19)
                            val observer = ConsumerSingleObserver(successConsumer, errorConsumer)
                            single.subscribe(observer)
                            // Tracked in the presenter's compositeDisposable when present, as in
                            // the store-detail branches.
                            presenter.compositeDisposable?.add(observer)
                        }
                    }
                    // AppInfoEvent is posted even though only the store config changed.
                    EventBus.getDefault().post(AppInfoEvent())
                }
                return Unit
            }
            15 -> {
                // The value is the connection the inserts run on; no connection is opened or
                // closed here.
                val dao = target as FilesDao_Impl
                val files = argument as List<*>?
                val connection = value as SQLiteConnection
                val insertAdapter = dao.__insertAdapterOfDFile
                val ids: List<Long>
                // A null list gives an empty id list without touching the database.
                if (files == null) {
                    ids = emptyList()
                } else {
                    ids = buildList {
                        // The DAO's insert adapter (INSERT OR REPLACE INTO `DFile`) binds and runs
                        // each row and gives back its row id.
                        for (file in files) {
                            // Null entries get -1 instead of an insert, so the ids stay aligned
                            // with positions in files: [a, null, b] returns [idA, -1, idB].
                            if (file != null) {
                                // A non-null element of another type throws ClassCastException
                                // here, after earlier rows have already been inserted on this
                                // connection.
                                add(insertAdapter.insertAndReturnId(connection, file as DFile))
                                continue
                            }
                            add(-1L)
                        }
                    }
                }
                return ids
            }
            16 -> {
                val dao = target as KbDao_Impl
                val history = argument as DRatingHistory?
                val connection = value as SQLiteConnection
                // Inserts one DRatingHistory row on the given connection and returns Unit.
                dao.__insertAdapterOfDRatingHistory.insert(connection, history)
                return Unit
            }
            17 -> {
                val dao = target as KbDao_Impl
                val history = argument as DViewingHistory?
                val connection = value as SQLiteConnection
                // This works like kind 16, but for DViewingHistory rows.
                dao.__insertAdapterOfDViewingHistory.insert(connection, history)
                return Unit
            }
            18 -> {
                val worker = target as UploadWorker
                // The argument is the caller's progress listener. At cast time only Function1 is
                // checked, not the Float parameter type.
                @Suppress("UNCHECKED_CAST")
                val onProgress = argument as (Float) -> Unit
                val progress = value as Float
                // Progress is stored on the worker before logging and before the listener runs, so
                // a listener that reads worker.progress sees the new value.
                worker.progress = progress
                // The SDK's shared logger, the one the worker itself logs with.
                val logger = SyneVik.koin.get<HcLogger>()
                // The message joins "progress: " with the Float, for example "progress: 0.5", and
                // is logged under the tag "UploadWorker".
                val message = "progress: $progress"
                logger.log("UploadWorker", message)
                // The listener is called last, on whatever thread invoked this function.
                onProgress.invoke(progress)
                return Unit
            }
            19 -> {
                val presenter = target as VendorRatingPresenter
                val vendorId = argument as String?
                val token = value as String
                val interactor = presenter.vendorRatingInteractor
                val disposables = presenter.compositeDisposable
                val repository = interactor.repository
                // This has the same shape as kind 2, but with RepositoryCallTask and a nullable
                // vendor id; the call starts only when the Single is subscribed.
                return SingleCreate(RepositoryCallTask(repository, token, vendorId, disposables, 3))
            }
            20 -> {
                val presenter = target as MainActivityPresenter
                val registerToken = argument as RegisterToken?
                val token = value as String
                val interactor = presenter.mainActivityInteractor
                val disposables = presenter.compositeDisposable
                val repository = interactor.repository
                // The registerToken may be null and is handed to the task unchanged together with
                // the presenter's disposables.
                return SingleCreate(ApiSingleTask(repository, token, registerToken, disposables, 21))
            }
            21 -> {
                val presenter = target as MainActivityPresenter
                val action = argument as LogAction?
                val token = value as String
                // This branch takes the repository from homeInteractor rather than
                // mainActivityInteractor and passes no disposables; kind 26 builds the same
                // PresenterTask from a HomePresenter.
                val repository = presenter.homeInteractor.repository
                return SingleCreate(PresenterTask(repository, 26, token, action))
            }
            22 -> {
                val adapter = target as CartCheckoutItemAdapter
                val food = argument as Food
                val token = value as String
                val interactor = adapter.editCartInteractor
                // The local CartItem row for the food's id is looked up twice, once for the item
                // id and once for the cart id.
                val shoppingCartItemId = CartItem.getCartByProductId(food.foodId).shoppingCartItemId
                val vendorId = adapter.vendorId
                val shoppingCartId = CartItem.getCartByProductId(food.foodId).shoppingCartId
                val disposables = adapter.compositeDisposable
                // The update is sent with the action string "DELETE" and the adapter's vendor id;
                // the repository's result is returned without subscribing.
                return interactor.repository.updateCartItem(token, "DELETE", shoppingCartItemId, vendorId, shoppingCartId, disposables)
            }
            23 -> {
                // This works like kind 22, but for CartItemAdapter.
                val adapter = target as CartItemAdapter
                val food = argument as Food
                val token = value as String
                val interactor = adapter.editCartInteractor
                val shoppingCartItemId = CartItem.getCartByProductId(food.foodId).shoppingCartItemId
                val vendorId = adapter.vendorId
                val shoppingCartId = CartItem.getCartByProductId(food.foodId).shoppingCartId
                val disposables = adapter.compositeDisposable
                return interactor.repository.updateCartItem(token, "DELETE", shoppingCartItemId, vendorId, shoppingCartId, disposables)
            }
            24 -> {
                val activity = target as VendorTypeCheckerActivity
                val onLocation = argument as CountDownTimer
                val location = value as Location?
                if (location != null) {
                    // This works like kind 6, but for VendorTypeCheckerActivity; a null location
                    // still triggers onFinish.
                    activity.latitude = location.latitude
                    activity.longitude = location.longitude
                }
                onLocation.onFinish()
                return Unit
            }
            25 -> {
                // Target and argument are Ref.ObjectRef holders, the form a captured Kotlin local
                // var takes, so writing element updates the caller's latitude and longitude
                // variables directly.
                val latitude = target as Ref.ObjectRef<String>
                val longitude = argument as Ref.ObjectRef<String>
                // A null location writes the text "null" into both holders, because the safe call
                // yields null and null.toString() is "null"; a latitude of 27.7 becomes "27.7".
                val location = value as Location?
                latitude.element = location?.latitude.toString()
                longitude.element = location?.longitude.toString()
                return Unit
            }
            26 -> {
                val presenter = target as HomePresenter
                val action = argument as LogAction?
                val token = value as String
                val repository = presenter.homeInteractor.repository
                // This builds the same PresenterTask as kind 21, using the HomePresenter's
                // repository.
                return SingleCreate(PresenterTask(repository, 26, token, action))
            }
            27 -> {
                val presenter = target as HomePresenter
                val location = argument as Location?
                val token = value as String
                val interactor = presenter.homeInteractor
                val disposables = presenter.compositeDisposable
                val repository = interactor.repository
                // The location may be null and is handed to the task unchanged with the
                // presenter's disposables.
                return SingleCreate(ApiSingleTask(repository, token, location, disposables, 8))
            }
            28 -> {
                val homeRequest = target as HomeFragment.HomeLayoutListener
                val view = argument as HomeView
                // localizedMessage may be null and is passed to onError as is; progress is hidden
                // only after the listener is notified.
                homeRequest.onError((value as Throwable).localizedMessage)
                view.hideProgress()
                return Unit
            }
            else -> {
                // Every kind not matched above, including negative numbers and numbers above 28,
                // lands here and casts target to VoucherVaultPresenter, so an unknown kind throws
                // ClassCastException unless that type is passed.
                val presenter = target as VoucherVaultPresenter
                val request = argument as AddVoucherRequest?
                val token = value as String
                val interactor = presenter.voucherVaultInteractor
                val disposables = presenter.compositeDisposable
                val repository = interactor.repository
                return SingleCreate(RepositoryCallTask(repository, token, request, disposables, 4))
            }
        }
    }

}
