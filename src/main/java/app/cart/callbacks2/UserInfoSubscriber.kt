/*
 * Serves two roles. As a SingleOnSubscribe it loads the saved UserInfo and its addresses from the
 * local ActiveAndroid tables and emits them. As a Consumer it passes each value to target, cast to
 * the callback type that kind selects.
 */
package app.cart.callbacks2

import app.core.shared.ErrorEmitterHandler
import app.synevik.format.StaticHelpers
import app.repository.actions.ResponseCallbackHandler
import com.activeandroid.query.From
import com.activeandroid.query.Select
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

class UserInfoSubscriber(private val target: Any, private val kind: Int) : SingleOnSubscribe<UserInfo?>, Consumer<Any> {
    override fun subscribe(emitter: SingleEmitter<UserInfo?>) {
        @Suppress("USELESS_CAST")
        val savedUserInfo =
            Select().from(UserInfo::class.java!!) as From
        // Takes the first stored UserInfo row. A row must exist, because its userId is read next
        // with no null check.
        val userInfo = savedUserInfo.executeSingle<UserInfo>()

        @Suppress("UNCHECKED_CAST")
        val addressList =
            StaticHelpers.selectFrom(UserAddress::class.java).where("userId = ?", *arrayOf(userInfo.userId)).execute<UserAddress>() as List<UserAddress?>
        userInfo.userAddresses = addressList as ArrayList<UserAddress>

        emitter.onSuccess(userInfo)
    }

    /**
     * The cast throws ClassCastException if target is not the type its kind maps to. Kinds not
     * listed, such as 16, go to SingleResultConsumer.
     */
    override fun accept(o:Any) {
        when (kind) {
            0 -> (target as DeliveryAddressCallback).invoke(o)
            1, 3, 5, 7, 8, 9, 11, 15, 19, 21, 23, 26, 28 -> (target as ErrorEmitterHandler).invoke(o)
            2 -> (target as DeliveryAddressCallback).invoke(o)
            4, 6, 10, 17, 18, 20 -> (target as ResponseCallbackHandler).invoke(o)
            12, 14 -> (target as AddressUpdateCallback).invoke(o)
            13 -> (target as ErrorEmitterHandler).invoke(o)
            22, 24 -> (target as ProfileCallbackA).invoke(o)
            25 -> (target as ErrorEmitterHandler).invoke(o)
            27 -> (target as SingleResultConsumer).invoke(o)
            else -> (target as SingleResultConsumer).invoke(o)
        }
    }
}
