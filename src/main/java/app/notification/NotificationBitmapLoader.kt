package app.notification

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.synevik.library.core.options.theme.HCNotificationsTheme
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.utils.notifications.HcNotificationsHelper

/**
 * Callback used when a notification icon finishes loading (mode 0) or fails to (mode 1); either
 * way the chat push is then shown through the SDK's notification helper.
 */
class NotificationBitmapLoader : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        when (mode) {

            0 -> {
                helper.show(pushData)
            }
            else -> {
                helper.show(pushData)

            }
        }
    }

    val mode: Int
    val pushData: HCPushDataModel
    val theme: HCNotificationsTheme
    val typeface: Typeface
    val helper: HcNotificationsHelper
    val context : Context

    constructor(
        helperArg: HcNotificationsHelper,
        contextArg: Context,
        pushDataArg: HCPushDataModel,
        themeArg: HCNotificationsTheme,
        typefaceArg: Typeface,
    ){
        this.mode = 0
        this.helper = helperArg
        this.context = contextArg
        this.pushData = pushDataArg
        this.theme = themeArg
        this.typeface = typefaceArg
    }


    constructor(
        pushDataArg: HCPushDataModel,
        themeArg: HCNotificationsTheme,
        typefaceArg: Typeface,
        helperArg: HcNotificationsHelper,
        contextArg: Context
    ){
        // This constructor's parameter order differs from mode 0's, and that order alone decides
        // which mode you get.
        this.mode = 1
        this.pushData = pushDataArg
        this.theme = themeArg
        this.typeface = typefaceArg
        this.helper = helperArg
        this.context = contextArg
    }

}
