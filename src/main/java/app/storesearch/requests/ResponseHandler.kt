/*
 * Routes several different callbacks through one `invoke` method, with `caseId` choosing the
 * branch, so one class can serve where separate lambdas would otherwise be needed. Cases 0 and 2
 * turn a token into a paged notification request for offers or orders. Case 3 turns a token into a
 * `Single` that loads one store search page. Case 1 replaces the stored app info with a fresh
 * response and may show an update dialog, and every other case copies a cart response into local
 * tables and completes a `SingleEmitter`. Each constructor fills three untyped fields whose
 * meaning depends on `caseId`, and `invoke` casts them back, so a mismatched argument fails with
 * `ClassCastException` only when `invoke` runs.
 */
package app.storesearch.requests

import android.content.Context

import androidx.work.StoreSearchPageOnSubscribe

import com.app.foodmandu.feature.http.VersionHttpService
import com.app.foodmandu.feature.shared.base.BaseRepository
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
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.mvpArch.database.SyneVikDbManager
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationView
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import com.app.foodmandu.util.Util

import io.reactivex.SingleEmitter
import io.reactivex.internal.operators.single.SingleCreate

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

import strings.Splitter

/**
 * Implements `Function1` so an instance can be passed wherever a one-argument function is
 * expected; its state is fixed by the constructor and only read by `invoke`.
 */
class ResponseHandler : Function1<Any?, Any?> {

    /**
     * Picks the branch of `invoke`: 0 to 3 have their own branches, and any other value, including
     * the 4 set by the cart constructor, goes to the `else` branch.
     */
    @JvmField
    val caseId: Int
    /**
     * Holds the presenter in cases 0, 2 and 3, the `Context` in case 1, and the `SingleEmitter` in
     * the `else` branch.
     */
    @JvmField
    val target: Any?
    @JvmField
    val secondArg: Any?
    @JvmField
    val firstArg: Any?

    constructor(presenter: StoreSearchPresenter, query: String?, page: Int?) {
        // For case 3 the page goes into `firstArg` and the query into `secondArg`, which is the
        // reverse of the parameter order; the case 3 branch reads them back the same way.
        this.caseId = 3
        this.target = presenter
        this.secondArg = query
        this.firstArg = page
    }

    /**
     * Builds the cart handler; only the two ids and the emitter are kept, and `repository` is not
     * stored in any field.
     */
    constructor(restaurantId: Int?, cartId: Int?, emitter: SingleEmitter<*>, repository: ShoppingCartRepository) {
        this.caseId = 4
        this.firstArg = restaurantId
        this.secondArg = cartId
        this.target = emitter
    }

    /**
     * General form for the other cases; the caller must pass values whose types match the casts in
     * the branch for that `caseId`.
     */
    constructor(target: Any?, caseId: Int, firstArg: Any?, secondArg: Any?) {
        this.caseId = caseId
        this.target = target
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * `p1` is a token string in cases 0, 2 and 3, an `AppInfoResponse` in case 1, and a Retrofit
     * `Response` otherwise. The result is the interactor's request, a `Single`, `null` or `Unit`,
     * depending on the branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.caseId) {

            0 -> {

                // A non-null cast, so a null token throws here before the interactor is called.
                val token = p1 as String
                val presenter = this.target as OffersNotificationPresenter
                val page = this.firstArg as Int?
                val limit = this.secondArg as Int?

                return presenter.interactor.getNotifications(token, page, limit, "Offer", presenter.compositeDisposable)

            }

            // Case 1 persists a fresh app info response and returns `Unit`.
            1 -> {

                val response = p1 as AppInfoResponse?

                val context = this.target as Context?
                val presenter = this.firstArg as OrderNotificationPresenter
                val view = this.secondArg as OrderNotificationView

                // If the context is no longer alive, the branch returns early, so nothing is
                // written and the progress dialog is not hidden here.
                if (!Util.isContextAlive(context)) {
                    return Unit
                }

                // A null response skips all storage and events and only hides the progress dialog
                // below.
                if (response != null) {
                    // Clears all seven tables first, so the saves below replace the previous app
                    // info rather than adding to it.
                    AppInfo.deleteAll()
                    AppContacts.deleteAll()
                    ShakeGameConfig.deleteAll()
                    CancelTipReason.deleteAll()
                    CancelTipFeedback.deleteAll()
                    QaFeedback.deleteAll()
                    RateFeedBack.deleteAll()

                    if (response.getNotice() != null) {
                        val notice = response.getNotice()

                        val pvNoticeId = notice?.getNoticeId()
                        val pvNoticeBody = notice?.getNotice()
                        val pvActionTitle = notice?.getActionTitle()
                        val pvOkTitle = notice?.getOkTitle()
                        val pvImagePath = notice?.getImagePath()
                        val pvType = notice?.getType()
                        val link = notice?.getLink()
                        if (link != null) {
                            val pvAppInfoLink = com.app.foodmandu.model.Link()
                            pvAppInfoLink.vendor_id = link.getVendorId() ?: 0L
                            pvAppInfoLink.menu_id = link.getMenuId() ?: 0L
                            pvAppInfoLink.layoutName = link.getLayoutName().toString()
                            pvAppInfoLink.type = link.getType()
                            pvAppInfoLink.keyword = link.getKeyword()
                            pvAppInfoLink.action = link.getAction()
                            pvAppInfoLink.category_id = link.getCategoryId() ?: 0L
                            pvAppInfoLink.url = link.getUrl()
                            pvAppInfoLink.menuCategoryId = link.getMenuCategoryId() ?: 0L
                            pvAppInfoLink.orderId = link.getOrderId() ?: 0L
                        }
                    }

                    // Credentials are replaced in two separate try blocks, so a failure while
                    // deleting old rows still lets the new row be saved.
                    val syneVik = response.getSyneVik()
                    if (syneVik != null) {
                        try {
                            val syneVikCredentialList = SyneVikDbManager.getAllCredentials()
                            if (syneVikCredentialList != null && !syneVikCredentialList.isEmpty()) {
                                for (credentials in syneVikCredentialList) {
                                    credentials.delete()
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            val pvCredentials = SyneVikCredentials()
                            pvCredentials.setOrganisation(syneVik.getOrganisation() ?: "")
                            // A missing app id is stored as 0, and a missing organisation or
                            // secret as an empty string.
                            pvCredentials.setAppId(syneVik.getAppId()?.toInt() ?: 0)
                            pvCredentials.setSecret(syneVik.getSecret() ?: "")
                            pvCredentials.save()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }

                    val deliverySchedules = response.getDeliverySchedule()
                    if (deliverySchedules != null) {
                        try {
                            // Delivery schedule parsing is delegated to the presenter; any
                            // exception is printed and the rest of the response is still stored.
                            presenter.parseDeliverySchedule(deliverySchedules)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    val orderRating = response.getOrderRating()
                    if (orderRating != null) {
                        val id = orderRating.getNoticeId()
                        val notice = orderRating.getNotice()
                        val actionTitle = orderRating.getActionTitle()
                        val okTitle = orderRating.getOkTitle()
                        val imagePath = orderRating.getImagePath()
                    }
                    val link = orderRating?.getLink()
                    if (link != null) {
                        val pvAppInfoLink = com.app.foodmandu.model.Link()
                        pvAppInfoLink.vendor_id = link.getVendorId() ?: 0L
                        pvAppInfoLink.menu_id = link.getMenuId() ?: 0L
                        pvAppInfoLink.layoutName = link.getLayoutName().toString()
                        pvAppInfoLink.type = link.getType()
                        pvAppInfoLink.keyword = link.getKeyword()
                        pvAppInfoLink.action = link.getAction()
                        pvAppInfoLink.category_id = link.getCategoryId() ?: 0L
                        pvAppInfoLink.url = link.getUrl()
                        pvAppInfoLink.menuCategoryId = link.getMenuCategoryId() ?: 0L
                        pvAppInfoLink.orderId = link.getOrderId() ?: 0L
                    }

                    var info = AppInfo()
                    info.setCopyright(response.getCopyright())
                    info.setVersion(response.getVersion())
                    info.setFacebook_url(response.getSocial()?.getFacebook())
                    info.setWebsite_url(response.getSocial()?.getWebsite())
                    info.setTwitter_url(response.getSocial()?.getTwitter())
                    info.setInstragram_url(response.getSocial()?.getInstagram())
                    info.setYoutube_url(response.getSocial()?.getYoutube())
                    info.setLinkedin_url(response.getSocial()?.getLinkedin())
                    info.setTiktok_url(response.getSocial()?.getTiktok())
                    info.setForceUpdate(response.getForceUpdate())
                    // The notification count is set only when present.
                    val notificationCount = response.getNotificationCount()
                    // The notification count and the chat window flag are only set when present;
                    // otherwise `AppInfo` keeps its own defaults for them.
                    if (notificationCount != null) {
                        info.setNotificationCount(notificationCount)
                    }
                    // A missing session time is stored as 0 seconds.
                    info.setSessionOutInSeconds(response.getSessionTime()?.toInt() ?: 0)
                    val showChatWindow = response.getShowchatwindow()
                    if (showChatWindow != null) {
                        info.setShowChatWindow(showChatWindow)
                    }

                    if (response.getPhone() != null) {
                        val phoneList = response.getPhone()
                        val phonSize = phoneList.size
                        for (i in 0 until phonSize) {
                            val phone = response.getPhone()[i] as String
                            // `VersionHttpService.contacts` is a shared list; each phone number is
                            // saved as a contact and appended to it, and the same list is attached
                            // to `info`.
                            val contacts = VersionHttpService.contacts
                            if (contacts != null) {
                                contacts.add(AppContacts(phone).saveContact())
                            }
                            info.setContacts(contacts)
                        }
                    }
                    // Saved after the contacts loop so the record carries the filled contact list.
                    info.save()

                    /*Shake Game Configuration*/
                    val shakeGameResponse = response.getShakeGame()
                    var shakeGame: ShakeGameConfig
                    // A shake game row is always saved, using 0, false and empty strings when the
                    // response has no game section.
                    shakeGame = (ShakeGameConfig(shakeGameResponse?.getGameId() ?: 0, shakeGameResponse?.getShow() ?: false, shakeGameResponse?.getStart() ?: "", shakeGameResponse?.getEnd() ?: ""))
                    shakeGame.save()

                    // A `CancelTipReason` row is always saved, with a null title when the cancel
                    // tip section is absent; each reason becomes one `CancelTipFeedback` row.
                    val top = response.getCancelTip()
                    val reasonList = top?.getReasons()
                    var reason = CancelTipReason()
                    reason.title = top?.getTitle()
                    reason.save()
                    if (reasonList != null) {
                        for (item in reasonList) {
                            // The id is turned into a string by the template, so a null item or id
                            // is stored as the text "null".
                            var itemFeedback = CancelTipFeedback("${item?.getId()}", item?.getValue())
                            itemFeedback.save()
                        }
                    }

                    /*Covid feedback questionaries*/
                    val covidFeedbackResponse = response.getCovidFeedback()
                    val questionariesMainResponse = covidFeedbackResponse?.getQuestionaries()
                    if (questionariesMainResponse != null && !questionariesMainResponse.isEmpty()) {
                        // Only the first questionnaire group is read; its questions are saved
                        // before the group's `RateFeedBack` row.
                        val questionariesMain = questionariesMainResponse[0]
                        val rateModel = RateFeedBack(questionariesMain?.getTitle() ?: "")
                        val questionaries = questionariesMain?.getQuestionaries()
                        if (questionaries != null) {
                            for (item in questionaries) {
                                var qaFeedBackItem = QaFeedback("${item?.getId()}", item?.getTitle(), item?.getType(), item?.getDefaultValue())
                                qaFeedBackItem.save()
                            }
                        }
                        rateModel.save()
                    }
                    // The view is notified only after every table above has been rewritten.
                    view.onAppInfoLoaded()
                    // The update check runs once per presenter: `reload` is set after a dialog is
                    // shown, so later responses skip it.
                    if (AppInfo.getAll().size != 0 && !presenter.reload) {

                        val versionInfo = (AppInfo.getAll()[0] as AppInfo).getVersion()
                        var versionResult = ""
                        // Reads the version from the first stored `AppInfo`; the non-null
                        // assertion throws if that version is null.
                        versionResult = versionInfo!!
                        var isNewVersion = false
                        // An exact match with "5.3.1" skips the comparison and leaves
                        // `isNewVersion` false.
                        if (versionResult != "5.3.1") {
                            // Compare the dot separated parts of the received version with the app's version
                            val currentParts = Splitter.split(0, "\\.", "5.3.1").toTypedArray()
                            val latestParts = Splitter.split(0, "\\.", versionResult).toTypedArray()
                            var length = currentParts.size
                            if (latestParts.size > length) {
                                length = latestParts.size
                            }
                            // Walks the parts until the end, or until a received part is smaller
                            // than the current one. Example: "5.4.0" against 5.3.1 gives equal at
                            // 0, greater at 1 (flag set), then smaller at 2 and stops, so the
                            // result is true. "5.2.9" stops at index 1 with the flag still false.
                            var index = 0
                            while (true) {
                                try {
                                    // Comparison is numeric per part, so "5.10" counts as newer
                                    // than "5.9"; a non-numeric part throws
                                    // `NumberFormatException`, which this try does not catch.
                                    if (index >= length || latestParts[index].toInt() < currentParts[index].toInt()) {
                                        break
                                    }
                                    if (latestParts[index].toInt() > currentParts[index].toInt()) {
                                        isNewVersion = true
                                    }
                                } catch (e: IndexOutOfBoundsException) {
                                    if (latestParts.size > currentParts.size) {
                                        isNewVersion = true
                                    }
                                }
                                index++
                            }
                        }
                        // The stored force update flag chooses between the blocking dialog and the
                        // optional one.
                        if (isNewVersion) {
                            if ((AppInfo.getAll()[0] as AppInfo).getForceUpdate()) {
                                Util.showForceUpdateDialog(context, "A new version update ($versionResult) for Mealhub is available.\nDo you want to update?")
                            } else {
                                Util.showUpdateDialog(context, "A new version update ($versionResult) for Mealhub is available.\nDo you want to update?")
                            }
                            presenter.reload = true
                        }
                    }
                    // Posted only for a non-null response, after storage and the update check.
                    EventBus.getDefault().post(AppInfoEvent())
                }

                // Runs for both null and non-null responses, but not after the early return for a
                // dead context.
                Util.hideProgressDialog()
                return Unit

            }

            2 -> {

                val token = p1 as String
                val presenter = this.target as OrderNotificationPresenter
                val page = this.firstArg as Int?
                val limit = this.secondArg as Int?

                return presenter.interactor.getNotifications(token, page, limit, "Order", presenter.compositeDisposable)

            }

            3 -> {

                // Case 3 builds a lazy `Single` for one search page; nothing is requested until it
                // is subscribed.
                val token = p1 as String
                val presenter = this.target as StoreSearchPresenter
                val query = this.secondArg as String?
                val page = this.firstArg as Int?

                val interactor = presenter.interactor
                // Returns `null` instead of a `Single` when the presenter has no interactor, so
                // callers must handle a null result.
                return if (interactor != null) {
                    val disposable = presenter.compositeDisposable
                    SingleCreate(StoreSearchPageOnSubscribe(interactor.repository, token, page, query, disposable, 5))
                } else {
                    null
                }

            }

            else -> {

                // The `else` branch handles the cart response for the cart constructor and any
                // other unlisted `caseId`.
                val response = p1 as Response<*>

                val emitter = this.target as SingleEmitter<Any?>
                val restaurantId = this.firstArg as Int?
                val cartId = this.secondArg as Int?
                val shoppingCarts = response.body() as List<ShoppingCart>?

                if (response.isSuccessful && response.body() != null) {
                    // On success, all shopping carts, the foods for the restaurant id and the
                    // items of the cart id are deleted; a null id is passed as 0.
                    ShoppingCart.deleteAll()
                    Food.deletAll(restaurantId ?: 0)
                    CartItem.deleteByShoppingCart(cartId ?: 0)
                    // Safe in practice because the enclosing condition already checked that the
                    // body is non-null.
                    val count = shoppingCarts?.size!!
                    for (i in 0 until count) {
                        val shoppingCart = shoppingCarts!![i]

                        val pvShoppingCart = ShoppingCart(shoppingCart.mRestaurantId).apply {
                            setShoppingCartId(shoppingCart.getShoppingCartId())
                            setVendorName(shoppingCart.getVendorName())
                            setVendorAddress(shoppingCart.getVendorAddress())
                            setVendorLogo(shoppingCart.getVendorLogo())
                            setVendorType(shoppingCart.getVendorType())
                        }
                        // Accumulates the price of each saved item once; the item quantity is not
                        // applied to this sum.
                        var totalPrice = 0.0

                        val cartItemList = shoppingCart.getCartItemList()
                        // The item count is the number of cart item entries, not the sum of their
                        // quantities.
                        pvShoppingCart.setItemCount(cartItemList.size)
                        for (j in cartItemList.indices) {
                            val cartItem = cartItemList[j]
                            val cartItemPv = CartItem().apply {
                                setShoppingCartId(cartItem.getShoppingCartId())
                                setShoppingCartItemId(cartItem.getShoppingCartItemId())
                                setIsBeverage(cartItem.getIsBeverage())
                                setProductId(cartItem.getProductId())
                                setDateTime(cartItem.getDateTime())
                                setNote(cartItem.getNote())
                                setName(cartItem.getName())
                                setPrice(cartItem.getPrice())
                                setDescription(cartItem.getDescription())
                                setImage(cartItem.getImage())
                                setIsFavourite(cartItem.getIsFavourite())
                                setProductDeliveryTargetId(cartItem.getProductDeliveryTargetId())
                            }
                            cartItemPv.save()
                            totalPrice += cartItemPv.getPrice().toDouble()

                            // The favourite flag is true only when `getIsFavourite()` returns 1;
                            // the last two flags default to false when missing.
                            val food = Food("", cartItem.getProductId().toInt(), cartItem.getName(), cartItem.getPrice().toDouble(), cartItem.getDescription(), cartItem.getIsFavourite() == 1 && cartItem.getIsFavourite() != null, 0.0, 0, cartItem.getAvailable() ?: false, cartItem.getShowItemImage() ?: false).apply {
                                setRestaurantId(shoppingCart.mRestaurantId)
                                setQuantity(cartItem.getQuantity().toInt())
                                setComment(cartItem.getNote())
                                setFoodImage(cartItem.getImage())
                                // The total price is set from the food's own price as built above.
                                setTotalPrice(getPrice())
                                setCategoryTree(cartItem.getTags())
                                setQuantityInfo(cartItem.getQuantityInfo())
                                setProductDeliveryTargetId(cartItem.getProductDeliveryTargetId())
                            }
                            food.save()
                        }
                        // The cart total is stored only after all of its items are processed, then
                        // the cart row is saved.
                        pvShoppingCart.setTotalPrice(totalPrice)
                        pvShoppingCart.save()
                    }
                    // Emits the list exactly as it came from the response body, not the rows
                    // rebuilt above.
                    emitter.onSuccess(shoppingCarts)
                } else if (response.code() == 503) {
                    // A 503 status is reported through `ResponseHelpers.failWith` with the code as
                    // text, rather than through `createError`.
                    org.reactivestreams.ResponseHelpers.failWith("503", emitter)
                } else {
                    // Any other failure, or a success with an empty body, is turned into an error
                    // from the status code and the error body text, which is null when there is no
                    // error body.
                    emitter.onError(BaseRepository.createError(response.code(), response.errorBody()?.string()))
                }
                return Unit
            }
        }
    }

}
