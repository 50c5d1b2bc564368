/*
 * Maps a token string to a request chosen by type. Type 0 asks the checkout interactor's
 * repository for user info, and any other type wraps a SearchRequestSubscription (code 5) on the
 * address interactor's repository in a SingleCreate.
 */
package app.deliveryaddress

import app.common.dispatch.SearchRequestSubscription as RepositoryOnSubscribe
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import io.reactivex.internal.operators.single.SingleCreate

internal class ManageAddressTokenHandler(private val presenter: ManageDeliveryAddressPresenter,
										 private val type: Int) : (Any?) -> Any {

	override fun invoke(value: Any?): Any {
		// A value that is not a String throws ClassCastException here, before any branch runs.
		val token = value as String
		when (type) {
			0 -> return presenter.cartCheckoutInteractor.repository.getUserInfo(token, presenter.disposables)
			else -> return SingleCreate(RepositoryOnSubscribe(presenter.interactor.repository, 5, token, presenter.disposables))
		}
	}

}
