/*
 * Serves two presenters through one private constructor that stores loosely typed fields and a
 * mode. Each public constructor fixes the mode, and invoke casts the fields back to the types that
 * constructor accepted. In the checkout form, each gateway with a key gets its own checkout priced
 * from the last cart total. In the order-history form, the response is the auth token and a Single
 * is returned. The field named context holds a Context in one form and an Int in the other.
 */
package app.cart.actions

import android.content.Context
import android.util.Log
import app.cart.callbacks2.OrderHistorySubscriber
import com.app.foodmandu.enums.OrderType
import com.app.foodmandu.model.CartUserDetail
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.response.payments.thirdPartyGateway.ThirdPartyGatewayResponse
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.`CartCheckoutPresenter$configureMelderel$builder$1`
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryPresenter
import com.melderel.checkout.helper.Config
import com.melderel.checkout.helper.MelderelCheckOut
import io.reactivex.internal.operators.single.SingleCreate
import kotlin.math.roundToLong

// mode 0 opens Melderel checkout for each gateway, mode 1 builds the order history request
class PaymentGatewayFunction private constructor(
    private val mode: Int,
    private val presenter: Any,
    private val cartId: Int?,
    private val token: String?,
    private val context: Any?,
    private val orderType: Any?,
    private val detail: Any?,
) : (Any?) -> Any {

    /**
     * Cart checkout form: the function receives a gateway response and opens one Melderel checkout
     * per usable gateway.
     */
    constructor(
        presenter: CartCheckoutPresenter,
        context: Context?,
        cartId: Int?,
        token: String?,
        orderType: OrderType?,
        detail: CartUserDetail?,
    ) : this(0, presenter, cartId, token, context, orderType, detail)

    /**
     * In the order-history form, the Int, String and String arguments fill the context, orderType
     * and detail fields and reach the subscriber unchanged.
     */
    constructor(
        presenter: OrderHistoryPresenter,
        cartId: Int?,
        token: String?,
        context: Int?,
        orderType: String?,
        detail: String?,
    ) : this(1, presenter, cartId, token, context, orderType, detail)

    override fun invoke(response: Any?): Any {
        if (mode == 0) {
            val presenter = presenter as CartCheckoutPresenter
            val gatewayResponse = response as ThirdPartyGatewayResponse?
            if (gatewayResponse != null) {
                // The gateways list is force-unwrapped, so a response without one throws; null
                // entries inside it are skipped below.
                val size = gatewayResponse.gateways!!.size
                for (i in 0 until size) {
                    val gateway = gatewayResponse.gateways!![i]
                    // A gateway without a public key cannot build a Melderel config, so it is logged
                    // and the loop moves on to the next one.
                    if (gateway == null || gateway.publicKey.isNullOrEmpty()) {
                        Log.e("MelderelError", "Public key is missing")
                        continue
                    }
                    val additionalData: MutableMap<String, String> = HashMap()
                    // The total is sent in hundredths as text, e.g. 125.5 becomes "12550.0"; the
                    // Long amount below rounds to the nearest unit, giving 12550.
                    additionalData["merchant_amount"] = "" +
                        presenter.shoppingCartTotals!!.last()
                            .formattedValue * 100.0
                    additionalData["merchant_shopping_cartId"] = "" + cartId
                    // Reads the last entry of the presenter's totals, so that list must be
                    // non-null and non-empty or this call throws.
                    val amount = (presenter.shoppingCartTotals!!.last()
                        .formattedValue * 100).roundToLong()
                    val builder = Config.Builder(
                        gateway.publicKey,
                        gateway.productIdentity,
                        gateway.productName,
                        amount,
                        `CartCheckoutPresenter$configureMelderel$builder$1`(
                            gateway,
                            presenter,
                            cartId,
                            token,
                            orderType as OrderType?,
                            detail as CartUserDetail?,
                            context as Context?,
                        ),
                    )
                    // The product URL and the amount map are attached per gateway, so each
                    // checkout carries the same cart id and amount.
                    val config = builder.additionalData(additionalData).productUrl(gateway.productURL)
                        .build()
                    // With a null context, no checkout is created or shown, although a config is
                    // still built for each gateway.
                    val melderelCheckOut = (context as Context?)?.let { MelderelCheckOut(it, config) }
                    melderelCheckOut?.show()
                }
            }
            // The checkout form always returns Unit, whether or not any checkout was shown.
            return Unit
        }
        val presenter = presenter as OrderHistoryPresenter
        // The response must be a String token here, while the stored token field is passed to the
        // subscriber separately.
        val authToken = response as String
        val interactor = presenter.interactor
        val disposables = presenter.disposables
        val repository = interactor.orderHistoryRepository
        // SingleCreate only describes the work, so the request starts when the caller subscribes
        // to the returned Single.
        val task = SingleCreate(
            OrderHistorySubscriber(
                repository,
                authToken,
                cartId,
                token,
                orderType as String?,
                detail as String?,
                context as Int?,
                disposables,
            ),
        )
        return task
    }
}
