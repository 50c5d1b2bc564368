/*
 * Sends the checkout-configuration GET through the shared legacy client each time the Single is
 * subscribed. CheckoutConfigHandler then completes the emitter. A null id is left out of the query
 * rather than sent empty, so with both ids null the request has no parameters.
 */
package app.core.shared

import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.shared.repository.CheckoutConfigHandler
import com.app.foodmandu.model.checkout.CheckoutConfig
import com.app.foodmandu.network.PrivoMexRestClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Loads the checkout configuration (payment methods, delivery slots, notices) of one cart
 * delivered to one address: [first] is the shopping cart id and [second] the address id.
 */
class IntPairOnSubscribe(private val first: Int?, private val second: Int?) : SingleOnSubscribe<CheckoutConfig> {

    override fun subscribe(emitter: SingleEmitter<CheckoutConfig>) {
        val params = RequestParams()
        first?.let { params.put("ShoppingCartId", it) }
        second?.let { params.put("AddressId", it) }
        // Each subscription sends a new request, and the emitter is signalled only through the
        // handler passed here.
        PrivoMexRestClient.httpClient.get(
            CheckoutConfigHandler(emitter),
            params,
            PrivoMexRestClient.buildUrl("ShoppingCart/GetCheckoutConfig"),
        )
    }
}
