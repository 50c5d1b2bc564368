/*
 * Adapts one object to several listener interfaces from RxJava, RxJava 1, jsoup, Google Maps, the
 * Facebook SDK and SweetAlertDialog, so a single class can be handed to whichever API needs a
 * callback. Each method casts target to the type it expects, and accept, apply and call also use
 * the integer mode to choose that type. The caller must therefore pair each mode with a target of
 * the matching type, or the cast throws ClassCastException. The jsoup methods use target as shared
 * mutable state, an AtomicBoolean flag or a StringBuilder, that the caller reads after the
 * traversal. The click and Graph callbacks push results into a fragment and into
 * LocationPreference, UserInfo and Prefs.
 */
package app.login.callback

import app.api.task.ResultHandler
import app.callback.CategoryResultMapper
import app.callback.ReactiveCallback
import app.callbacks2.LambdaDispatcher
import app.deliveryaddress.ManageAddressResultHandler
import app.deliveryaddress.ManageAddressTokenHandler
import app.login.token.LoginResultCallback
import app.login.token.LoginTokenFunction
import com.app.foodmandu.enums.SocialLoginType
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.event.UserLocationData
import com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.app.foodmandu.util.prefs.Prefs
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import org.jsoup.internal.StringUtil
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeFilter
import rx.functions.Action1

/**
 * Shared callback; [mode] picks which wrapped [target] receives the call.
 */
class DispatchingCallback(
    @JvmField val target: Any?,
    @JvmField val mode: Int
) : Function<Any, SingleSource<*>>,
    Consumer<Any?>,
    NodeFilter,
    GoogleMap.OnInfoWindowClickListener,
    Action1<Any?>,
    GraphRequest.GraphJSONObjectCallback,
    SweetAlertDialog.OnSweetClickListener {

    /**
     * Routes an emitted value to the invoke of the handler type that mode selects. Several modes
     * share one handler type; for example 8, 13, 14, 10, 11 and 5 all go to LoginResultCallback,
     * and an unlisted mode such as 3 falls to ManageAddressResultHandler.
     */
    override fun accept(value: Any?) {
        when (mode) {
            15 -> (target as CategoryResultMapper).invoke(value)
            17 -> (target as ResultHandler).invoke(value)
            7 -> (target as LambdaDispatcher).invoke(value)
            12 -> (target as LambdaDispatcher).invoke(value)
            8 -> (target as LoginResultCallback).invoke(value)
            13 -> (target as LoginResultCallback).invoke(value)
            14 -> (target as LoginResultCallback).invoke(value)
            10 -> (target as LoginResultCallback).invoke(value)
            11 -> (target as LoginResultCallback).invoke(value)
            5 -> (target as LoginResultCallback).invoke(value)
            2 -> (target as ForgotPasswordResultCallback).invoke(value)
            1 -> (target as ForgotPasswordResultCallback).invoke(value)
            18 -> (target as ReactiveCallback).invoke(value)
            19 -> (target as CategoryResultMapper).invoke(value)
            25 -> (target as ManageAddressResultHandler).invoke(value)
            27 -> (target as ManageAddressResultHandler).invoke(value)
            else -> (target as ManageAddressResultHandler).invoke(value)
        }
    }

    /**
     * The target's result is cast to SingleSource, so the target must return one or the cast
     * fails. Modes 6 and 9 also require the incoming value to be a String, and any unlisted mode
     * goes to ManageAddressTokenHandler.
     */
    override fun apply(value: Any): SingleSource<*> {
        return when (mode) {
            6 -> (target as LoginTokenFunction).invoke(value as String) as SingleSource<*>
            9 -> (target as LoginTokenFunction).invoke(value as String) as SingleSource<*>
            26 -> (target as LambdaDispatcher).invoke(value) as SingleSource<*>
            16 -> (target as ReactiveCallback).invoke(value) as SingleSource<*>
            0 -> (target as LambdaDispatcher).invoke(value) as SingleSource<*>
            else -> (target as ManageAddressTokenHandler).invoke(value) as SingleSource<*>
        }
    }

    /**
     * Stops the jsoup traversal at the first text node that is not blank and records the hit in
     * the shared AtomicBoolean. Whitespace-only text and non-text nodes return CONTINUE and leave
     * the flag untouched.
     */
    override fun head(node: Node, depth: Int): NodeFilter.FilterResult {
        val found = target as AtomicBoolean
        if (node is TextNode && !StringUtil.isBlank(node.wholeText)) {
            found.set(true)
            return NodeFilter.FilterResult.STOP
        }
        return NodeFilter.FilterResult.CONTINUE
    }

    /**
     * Appends the raw content of data nodes, comments and CDATA sections to the shared
     * StringBuilder. Depth is unused, and a null node or any other node type appends nothing.
     */
    fun collectData(depth: Int, node: Node?) {
        val builder = target as StringBuilder
        if (node is DataNode) {
            builder.append(node.wholeData)
            return
        }
        if (node is Comment) {
            builder.append(node.data)
            return
        }
        if (node is CDataNode) {
            builder.append(node.text())
        }
    }

    /**
     * Marks the stored location as confirmed and builds an address from the saved address line and
     * coordinates. It prefills the name and phone from the first stored UserInfo, opens the edit
     * screen with that address and then closes the dialog.
     */
    override fun onClick(dialog: SweetAlertDialog) {
        val fragment = target as ManageDeliveryAddressFragment
        LocationPreference.locationConfirmed = true
        val address = LocationPreference.userAddress
        val address1 = address?.address1
        val latitude = java.lang.Double.valueOf(LocationPreference.latitude)
        val longitude = java.lang.Double.valueOf(LocationPreference.longitude)
        val userAddressDetail = UserAddressDetail().setUserLocationData(UserLocationData(address1, latitude, longitude))
        val all = UserInfo.getAll()
        // A null or empty user list leaves name and phone unset rather than failing.
        if (all != null && all.size > 0) {
            val info = all[0]
            userAddressDetail.firstName = info.firstName
            userAddressDetail.lastName = info.lastName
            userAddressDetail.phone1 = info.phoneNumber
        }
        fragment.openEditAddress(userAddressDetail, 1)
        dialog.dismiss()
    }

    /**
     * Turns the Graph profile response into a social login. An error caused by an IOException, or
     * a null JSON body, is rethrown as UnknownHostException. Every exception, including a missing
     * name or id, ends in printStackTrace and Util.handleError, and no login follows.
     */
    override fun onCompleted(json: JSONObject?, response: GraphResponse?) {
        val fragment = target as LoginFragment
        try {
            // A null response throws here and is handled by the catch below.
            val error = response!!.error
            if (error != null) {
                if (error.exception?.cause is IOException) {
                    throw UnknownHostException()
                }
            }
            if (json == null) {
                throw UnknownHostException()
            }
            val name = json.getString("name")
            // Email may be absent and falls back to an empty string. Name and id are required, and
            // getString throws JSONException when either is missing.
            val email = if (json.has("email")) json.getString("email") else ""
            val id = json.getString("id")
            Prefs.putString("prefs_profile_fb_id", id)
            Prefs.remove("prefs_facebook_profile_name")
            Prefs.remove("prefs_facebook_profile_email")
            Prefs.putString("prefs_facebook_profile_name", name)
            Prefs.putString("prefs_facebook_profile_email", email)
            val accessToken = AccessToken.getCurrentAccessToken()
            // The profile picture request runs asynchronously, and the login below does not wait
            // for it.
            GraphRequest(
                accessToken,
                "/$id/picture",
                null,
                HttpMethod.GET,
                com.facebook.appevents.cloudbridge.IgnoredGraphCallback(2)
            ).executeAsync()
            val socialLogin = SocialLogin(
                email ?: "",
                email ?: "",
                name ?: "",
                SocialLoginType.FACEBOOK,
                fragment.loginSource,
                id
            )
            Util.saveSocialLogin(socialLogin)
            fragment.loginWithSocial(socialLogin)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Util.handleError()
        }
    }

    /**
     * Mode 21 and every other mode both forward to ReactiveCallback.invoke.
     */
    override fun call(value: Any?) {
        when (mode) {
            21 -> (target as ReactiveCallback).invoke(value)
            else -> (target as ReactiveCallback).invoke(value)
        }
    }

    // Info window clicks are ignored.
    override fun onInfoWindowClick(marker: Marker) {
    }
}
