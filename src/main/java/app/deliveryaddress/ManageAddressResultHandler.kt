/*
 * Routes address-screen results to ManageDeliveryAddressView according to the constructor's type.
 * Depending on the type, it shows the empty state, reports a deleted item by its string, shows a
 * throwable's message, lists addresses from a UserInfoResponse or a UserInfo, or only prints a
 * stack trace.
 */
package app.deliveryaddress

import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.userinfo.Addresse
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressView

internal class ManageAddressResultHandler(private val view: ManageDeliveryAddressView,
										  private val type: Int) : (Any?) -> Unit  {

	override fun invoke(result: Any?) {

		when (type) {
			0 -> {
				view.showLoading()
				view.showEmptyState()
			}
			
			1 -> view.onDeleteSuccess(result as String)
			
			2 -> view.showMessage5((result as Throwable).message)
			
			3 -> {
				val apiResponse = result as UserInfoResponse
				view.showLoading()
				view.showAddresses(apiResponse.userAddresses as ArrayList<Addresse>)
			}
			
			4 -> {
				// This branch shows nothing to the user beyond the showLoading call.
				val throwable = result as Throwable
				view.showLoading()
				throwable.printStackTrace()
			}
			
			else -> {
				val userInfo = result as UserInfo?
				view.showLoading()
				// A null UserInfo, a null address list and an empty list all lead to the empty
				// state.
				if (userInfo?.userAddresses == null || userInfo.userAddresses.isNullOrEmpty()) {
					view.showEmptyState()

				} else {
					view.showUserAddresses(userInfo?.userAddresses)
				}
			}
		}
	}
}
