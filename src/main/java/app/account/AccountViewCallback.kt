/*
 * Handles the result of a user-info request for an AccountView. Kinds 0 and 1 are error paths that
 * hide the loading state. Any other kind copies a UserInfoResponse, addresses included, into a
 * UserInfo model and hands it to displayUserInfo.
 */
package app.account

import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.account.AccountView
import com.app.foodmandu.mvpArch.feature.account.AccountFragmentLogOutAction

class AccountViewCallback(val view: AccountView, val kind: Int) : (Any?) -> Any {
    /**
     * The action argument is ignored; this constructor only fixes kind to 1, the error path that
     * hides loading without printing a stack trace.
     */
    constructor(action: AccountFragmentLogOutAction, view: AccountView) : this(view, 1)

    override fun invoke(p1: Any?): Any {
        when(kind) {
            // hideLoading is called on errors as well as on success, so the view handles this call
            // in every outcome.
            0 -> { val throwable = p1 as Throwable
             view.hideLoading()
            throwable.printStackTrace()
            }
            1 -> (p1 as Throwable).localizedMessage.also { view.hideLoading() }
            else -> {  val userInfoResponse = p1 as UserInfoResponse
                val userInfo = UserInfo().apply {
                // The !! throws NullPointerException when a null response reaches this branch,
                // before the view is touched.
                userId = userInfoResponse!!.userId
                userName = userInfoResponse.userName
                firstName = userInfoResponse.firstName
                lastName = userInfoResponse.lastName
                fullName = userInfoResponse.fullName
                email = userInfoResponse.email
                phoneNumber = userInfoResponse.phoneNumber
                orderHistoryCount = userInfoResponse.orderHistoryCount
                totalLoyaltyPoints = userInfoResponse.totalLoyaltyPoints
                redeemableLoyaltyPoints = userInfoResponse.redeemableLoyaltyPoints
                // A missing ageRange leaves both ageRangeId and ageRangeText null.
                ageRangeId = userInfoResponse.ageRange?.id
                ageRangeText = userInfoResponse.ageRange?.range
                // Comparing with true turns a null isUser18Plus into false.
                setIsUser18Plus(userInfoResponse.isUser18Plus == true)
            }

            userInfoResponse!!.userAddresses.forEach {
                val userAddress = UserAddress()
                userAddress.setUserId(it.userId)
                userAddress.setAddressId(it.addressId)
                userAddress.setFirstName(it.firstName)
                userAddress.setLastName(it.lastName)
                userAddress.setFullName(it.fullName)
                userAddress.setEmail(it.email)
                userAddress.setPhone1(it.phone1)
                userAddress.setPhone2(it.phone2)
                // Coordinates are kept as their toString text, so 27.7 is stored as "27.7".
                userAddress.setLocationLat(it.locationLat.toString())
                userAddress.setLocationLng(it.locationLng.toString())
                userAddress.setAddressTitle(it.addressTitle)
                userAddress.setDefault(it.isDefault)
                userAddress.setOrganization(it.organization)
                userAddress.setAddress1(it.address1)
                userAddress.setAddress2(it.address2)
                // Addresses are appended, in response order, to the list that the new UserInfo
                // returns.
                userInfo.getUserAddresses().add(userAddress)
            }

            // hideLoading runs before displayUserInfo, matching the order in the error branches.
            view.hideLoading()
            view.displayUserInfo(userInfo)
            }
        }
        return Unit
    }


}
