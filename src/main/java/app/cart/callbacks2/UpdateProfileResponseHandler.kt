/*
 * Turns a Retrofit response into the outcome of an RxJava Single. A usable body makes
 * ResponseHelpers report success on the emitter, status 503 fails it with "503", and any other
 * response fails it with an error built from the status code and the error body text. The kind is
 * fixed by the order of the constructor's arguments. It decides whether a profile body is first
 * written to local storage (kind 0) or only reported (kind 1). Kind 0 replaces all saved UserInfo
 * and UserAddress rows, which UserInfoSubscriber later reads back.
 */
package app.cart.callbacks2

import com.activeandroid.query.Delete
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository
import io.reactivex.SingleEmitter
import org.reactivestreams.ResponseHelpers
import retrofit2.Response

class UpdateProfileResponseHandler private constructor(
    private val kind: Int,
    private val emitter: SingleEmitter<*>?,
    private val repository: UpdateProfileRepository?
) : Function1<Response<*>, Unit> {
    /**
     * Repository first and emitter second selects kind 0, the path that stores the profile; the
     * reverse order selects kind 1.
     */
    constructor(repository: UpdateProfileRepository?, emitter: SingleEmitter<*>?) : this(0, emitter, repository)
    constructor(emitter: SingleEmitter<*>?, repository: UpdateProfileRepository?) : this(1, emitter, repository)

    override fun invoke(response: Response<*>) {
        when (kind) {
            0 -> {
                val info = UserInfo()
                // A successful response with a null body falls through to the last branch. For a
                // 200 with no body that gives createError(200, null), since Retrofit has no error
                // body on success.
                if (response.isSuccessful && response.body() != null) {
                    val obj = response.body() as UserInfoResponse
                    info.userId = obj!!.userId
                    info.userName = obj!!.userName
                    info.firstName = obj.firstName
                    info.lastName = obj.lastName
                    info.fullName = obj.fullName
                    info.email = obj.email
                    info.phoneNumber = obj.phoneNumber
                    info.orderHistoryCount = obj.orderHistoryCount
                    info.totalLoyaltyPoints = obj.totalLoyaltyPoints
                    info.redeemableLoyaltyPoints = obj.redeemableLoyaltyPoints

                    for (addressObj in obj.userAddresses) {
                        val address = UserAddress()
                        address.userId = addressObj.userId
                        address.addressId = addressObj.addressId
                        address.firstName = addressObj.firstName
                        address.lastName = addressObj.lastName
                        address.fullName = addressObj.fullName
                        address.email = addressObj.email
                        address.phone1 = addressObj.phone1
                        address.phone2 = addressObj.phone2
                        // The coordinates are stored as text through toString.
                        address.locationLat = addressObj.locationLat.toString()
                        address.locationLng = addressObj.locationLng.toString()
                        address.addressTitle = addressObj.addressTitle
                        address.isDefault = addressObj.isDefault
                        address.organization = addressObj.organization
                        address.address1 = addressObj.address1
                        address.address2 = addressObj.address2
                        info.userAddresses.add(address)
                    }
                    // Both tables are cleared before saving, so only this user and its addresses
                    // stay stored; deleting after the save would also wipe the new rows.
                    Delete().from(UserInfo::class.java).execute<UserInfo>()
                    Delete().from(UserAddress::class.java).execute<UserAddress>()
                    // The user row is saved first, then each address row one at a time.
                    info.save()
                    for (item in info.userAddresses) {
                        item.save()
                    }

                    // Success is reported only after local storage is rewritten, so a subscriber
                    // that reads storage afterwards sees the new profile.
                    ResponseHelpers.succeedWithBody(response, emitter)
                } else if (response.code() == 503) {
                    ResponseHelpers.failWith("503", emitter)
                } else {
                    val errorBody = response.errorBody()
                    // ResponseBody.string() consumes the body, so it is read once and passed on.
                    // The emitter must be non-null here, or the !! throws.
                    val errorMessage = errorBody?.string()
                    emitter!!.onError(BaseRepository.createError(response.code(), errorMessage))
                }
            }
   else -> {
                if (response.isSuccessful && response.body() != null) {
                    ResponseHelpers.succeedWithBody(response, emitter)
                } else if (response.code() == 503) {
                    ResponseHelpers.failWith("503", emitter)
                } else {
                    val errorBody = response.errorBody()
                    val errorMessage = errorBody?.string()
                    emitter!!.onError(BaseRepository.createError(response.code(), errorMessage))
                }
            }
        }
    }
}
