/*
 * A callable object holds four untyped values and a kind selector, and runs one presenter action
 * when it is invoked with a token or a response. Each secondary constructor puts its arguments
 * into fixed fields and sets the kind. Kinds 0, 3–6, 8–10 and the else branch get their values
 * from the primary or the BasePresenter constructor. invoke casts each field back to the type its
 * kind expects, so any mismatch between the kind and the stored values throws ClassCastException
 * when the object is invoked, not when it is built. Depending on the branch, the result is a
 * Single, the return value of changeCartItem, null or Unit.
 */
package app.api.task

import androidx.fragment.app.FragmentActivity
import androidx.work.impl.DeferredRequestRunnable
import com.app.foodmandu.feature.bottomNav.home.HomeFragment
import com.app.foodmandu.feature.bottomNav.home.HomePresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import com.app.foodmandu.feature.bottomNav.home.HomeView
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.feature.shared.repository.CartRepository
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.CartUserDetail
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.FavouriteVendorEvent
import com.app.foodmandu.model.response.addtocart.ShoppingCartResponseItem
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.account.AccountPresenter
import com.app.foodmandu.mvpArch.feature.account.AccountFragmentLogOutAction
import com.app.foodmandu.mvpArch.feature.account.AccountView
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouritePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.util.Util
import io.reactivex.SingleEmitter
import io.reactivex.internal.operators.single.SingleCreate
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.ResponseHelpers
import requestsource.RestaurantRequestSource
import retrofit2.Response
import singlesource.RepositorySingleSource
import java.util.concurrent.Executors

/**
 * The meaning of text, payload, count and extra depends on kind; read the matching branch of
 * invoke before reusing a field.
 */
class PresenterActionFunction(
    val text: Any?,
    val payload: Any?,
    val count: Any?,
    val extra: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Stores the presenter in text, productCustomOptionId in payload, productId in count and scrId
     * in extra. The delete branches pass count, payload and extra to changeCartItem in that order,
     * so productId reaches it first and productCustomOptionId second.
     */
    constructor(presenter: BasePresenter<*>, productId: Int?, productCustomOptionId: Int?,
                scrId: Int?, kind: Int) : this(
            presenter as Any?, productCustomOptionId as Any?, productId as Any?, scrId as Any?, kind
    )

    //cartConfirm
    constructor(presenter: CartCheckoutPresenter, date: String?,
                deliveryTime: Int?, userDetail: CartUserDetail?) : this(
            date, presenter, deliveryTime, userDetail, 2
    )

    /**
     * Sets kind 1: the cart name goes into text, the token ref into payload, the presenter into
     * count and productId into extra.
     */
    constructor(
        tokenRef: Ref.ObjectRef<String>,
        presenter: RestaurantDetailPresenter,
        rCartName: String?,
        productId: String?
    ) : this(rCartName, tokenRef, presenter, productId, 1)

    /**
     * Sets kind 7: the shopping cart id string goes into text, the emitter into payload, the food
     * id count stays in count and the repository into extra.
     */
    constructor(
        count: Int?,
        text: String?,
        sub: SingleEmitter<Any>?,
        repository: CartRepository?
    ) : this(text, sub, count, repository, 7)


    /**
     * The type of token depends on kind: a String access token for 1–4, 6, 8, 10 and else, a
     * HomePageLayoutResponse for 5 and 9, and a Retrofit Response for 7. Kind 0 ignores it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(token: Any?): Any? {
        when(kind)
        {
            0 ->{
                // text must be a numeric string; for example "12" posts vendor id 12, and a
                // non-numeric value throws NumberFormatException before any event is posted.
                EventBus.getDefault().post(FavouriteVendorEvent((text as String).toInt(), payload as Boolean?, count as Int?))
                (extra as RestaurantDetailView).showLoading()
                // Kind 0 acts only through side effects, so it returns Unit.
                return Unit
            }
            1 -> {
                val tokenRef = payload as Ref.ObjectRef<String>
                val presenter = count as RestaurantDetailPresenter
                // The token is written into the shared ObjectRef only for a logged-in user, so the
                // caller holding the same ref also sees it. Otherwise the ref keeps the value it
                // had before.
                if (Util.isLoggedIn()) {
                    tokenRef.element = token as String
                }
                val repository = presenter.interactor.restaurantRepository
                // The Single is built here but, as with Single.create, the source runs only when
                // something subscribes.
                return SingleCreate(
                    RestaurantRequestSource(repository, tokenRef.element, text as String?,
                        extra as String?, presenter.compositeDisposable, 1)
                )
            }
            2 -> {
                val presenter = payload as CartCheckoutPresenter
                val userDetail = extra as CartUserDetail?
                val repository = presenter.cartConfirmInteractor.cartConfirmRepository
                // The date comes from text and the delivery time from count; the payment is null
                // when no user detail was given.
                return SingleCreate(
                    RepositorySingleSource(repository, token as String, text as String?, count as Int?,
                        userDetail?.payment, presenter.compositeDisposable, 3)
                )
            }
            3 -> {
                val presenter = text as CartCheckoutPresenter
                // The cart item is deleted through the store detail repository. The product and
                // option ids come from the BasePresenter constructor, and the presenter's
                // compositeDisposable is passed along.
                return presenter.storeDetailInteractor.repository.changeCartItem(token as String, "DELETE",
                    count as Int?, payload as Int?, extra as Int?, presenter.compositeDisposable)
            }
            4 -> {
                val presenter = text as CartFragmentPresenter
                return presenter.storeDetailInteractor.repository.changeCartItem(token as String, "DELETE",
                    count as Int?, payload as Int?, extra as Int?, presenter.compositeDisposable)
            }
            5 ->{
                val presenter = text as HomePresenter
                val activity = payload as FragmentActivity
                val view = count as HomeView
                val response = token as HomePageLayoutResponse?
                val callback = HomePageLayoutCallback.ListenerCallback(extra as HomeFragment.HomeLayoutListener)
                // the layout response is processed off the main thread
                val executor = Executors.newSingleThreadExecutor()
                // Processing of the layout response happens on the executor thread.
                executor.execute(DeferredRequestRunnable(response, presenter, activity, callback, 2))
                // showLoading runs right away on the calling thread; it does not wait for the
                // queued runnable.
                view.showLoading()
                return Unit
            }
            6 ->{
                val presenter = text as EditShoppingCartDialogPresenter
                return presenter.interactor.repository.changeCartItem(token as String, "DELETE",
                    count as Int?, payload as Int?, extra as Int?, presenter.compositeDisposable)

            }
            7->{

                // The generic type is not checked at runtime, so an element of the wrong type only
                // fails later, when the loop reads it.
                val res = token as Response<MutableList<ShoppingCartResponseItem>>
                val emitter = payload as SingleEmitter<*>
                // The local cart is rebuilt only for a 2xx response that also has a body.
                if (res.isSuccessful && res.body() != null) {
                    val listShoppingCart = res.body()
                    // All carts, the foods and the cart items of one shopping cart are deleted
                    // first, so the saved data mirrors the server. A null count or text becomes 0;
                    // for example text "45" clears the items of shopping cart 45.
                    ShoppingCart.deleteAll()
                    Food.deletAll((count as Int?) ?: 0)
                    CartItem.deleteByShoppingCart((text as String?)?.toInt() ?: 0)

                    // The body was checked for null just before, so !! cannot throw here.
                    val size = listShoppingCart!!.size
                    for (i in 0 until size) {
                        //doing it for every cart
                        val sCart = listShoppingCart[i]
                        val cart = ShoppingCart(sCart.mRestaurantId)
                        cart.shoppingCartId =(sCart.shoppingCartId)
                        cart.vendorName=( sCart.vendorName)
                        cart.vendorAddress=( sCart.vendorAddress)
                        cart.vendorLogo=( sCart.vendorLogo)
                        cart.vendorType=( sCart.vendorType)
                        // itemCount counts entries in the list, not the sum of their quantities.
                        cart.itemCount=( sCart.cartItemList.size)
                        var totalPrice = 0.0
                        //for every shoppingcart we need to create cart item and add its price to cartTotalPrice
                        val cartItemCount = sCart.cartItemList.size
                        for (j in 0 until cartItemCount) {
                            val sCartItem = sCart.cartItemList[j]
                            val cartItem = CartItem()
                            cartItem.shoppingCartId=( sCartItem.shoppingCartId)
                            cartItem.shoppingCartItemId=( sCartItem.shoppingCartItemId)
                            cartItem.setIsBeverage( sCartItem.isBeverage)
                            cartItem.productId=( sCartItem.productId)
                            cartItem.dateTime=( sCartItem.dateTime)
                            cartItem.note = sCartItem.note
                            cartItem.name = sCartItem.name
                            cartItem.price=( sCartItem.price)
                            cartItem.description=( sCartItem.description)
                            cartItem.image = ( sCartItem.image)
                            cartItem.setIsFavourite( sCartItem.isFavourite)
                            cartItem.productDeliveryTargetId =( sCartItem.productDeliveryTargetId)
                            cartItem.save()
                            // Each item adds its unit price once, whatever its quantity. For
                            // example, items priced 150 (quantity 3) and 200 (quantity 1) give a
                            // cart total of 350.
                            totalPrice += (cartItem.price).toDouble()

                            //create a food out of cart item
                            val food = Food(
                                "",
                                sCartItem.productId, sCartItem.name, sCartItem.price, sCartItem.description,
                                sCartItem.isFavourite == 1, 0.0, 0, sCartItem.available, sCartItem.showItemImage
                            )
                            food.restaurantId=( sCart.mRestaurantId)
                            food.quantity=( sCartItem.quantity)
                            food.comment=(sCartItem.note)
                            food.foodImage=(sCartItem.image)
                            // The food's total starts equal to its unit price and is not
                            // multiplied by quantity.
                            food.totalPrice = food.price
                            food.categoryTree = sCartItem.tags
                            food.quantityInfo =( sCartItem.quantityInfo)
                            food.productDeliveryTargetId=( sCartItem.productDeliveryTargetId)
                            food.save()

                        }

                        //after calculation price save the cart
                        cart.totalPrice =(totalPrice)
                        // The cart is saved after its items so that its total includes every item.
                        cart.save()

                    }

                    ResponseHelpers.succeedWithBody(res, emitter)

                } else {
                    // HTTP 503 fails the emitter with the code "503". Any other failure, including
                    // a 2xx response with no body, builds an error from the status code and the
                    // error body text, which is null when there is none.
                    if (res.code() == 503) {
                        ResponseHelpers.failWith("503", emitter)
                    } else {
                        val errorBody = res.errorBody()?.string()
                        emitter.onError(BaseRepository.createError(res.code(), errorBody))
                    }
                }
                // The outcome reaches the caller only through the emitter; the return value is
                // always Unit.
                return Unit
            }
            8->{
                val presenter = text as StoreMenuFavouritePresenter
                val accessToken = token as String
                // If the interactor is null, nothing is deleted and invoke returns null.
                return presenter.interactor?.let {
                    it.repository.changeCartItem(accessToken, "DELETE",
                        count as Int?, payload as Int?, extra as Int?, presenter.compositeDisposable)
                }

            }
            9->{
                val presenter = text as AccountPresenter
                val activity = payload as FragmentActivity
                val view = count as AccountView
                val response = token as HomePageLayoutResponse?
                val callback = HomePageLayoutCallback.ListenerCallback(extra as AccountFragmentLogOutAction)
                val executor = Executors.newSingleThreadExecutor()
                // Same flow as branch 5, but with the account's log-out callback and mode 7
                // instead of 2.
                executor.execute(DeferredRequestRunnable(response, presenter, activity, callback, 7))
                // As in kind 5, the loading state is shown without waiting for the executor.
                view.showLoading()
                return Unit

            }
            10-> {
                val presenter = text as StoreMenuPresenter
                val accessToken = token as String
                return presenter.interactor?.let {
                    it.repository.changeCartItem(accessToken, "DELETE",
                        count as Int?, payload as Int?, extra as Int?, presenter.compositeDisposable)
                }
            }
            else -> {
                // Any kind not listed, including negative values or values above 10, ends up here
                // and must carry a StoreSearchPresenter.
                val presenter = text as StoreSearchPresenter
                val accessToken = token as String
                return presenter.interactor?.let {
                    it.repository.changeCartItem(accessToken, "DELETE",
                        count as Int?, payload as Int?, extra as Int?, presenter.compositeDisposable)
                }
            }

        }
    }
}
