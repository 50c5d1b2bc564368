/*
 * Each call wraps a new home-layout request in a Single that starts it on subscription, built from
 * the token and the address presenter's disposables. A value that is not a String fails the cast
 * before any request exists.
 */
package address

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository
import io.reactivex.internal.operators.single.SingleCreate

/**
 * The delivery-address screen's token chain: kind 0 turns the access token into the home page
 * layout request, whose categories the screen stores before it lists the addresses.
 */
class AddressRequest(private val presenter: ManageDeliveryAddressPresenter, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        SingleCreate<Any>(SearchRequestSubscription(HomePageLayoutRepository(), 2, value as String, presenter.disposables))
}
