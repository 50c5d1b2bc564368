/*
 * Callback that receives an optional Drawable, builds notification content from the push data,
 * theme and typeface, and hands it to the helper with the push data. The constructor sets a mode
 * that decides whether the received drawable is used. Mode 0 forwards it, and any other mode
 * passes null instead. Both paths parse a color string from the push data with Color.parseColor,
 * which throws IllegalArgumentException for an unparsable value.
 */
package app.notification

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.synevik.library.core.options.theme.HCNotificationsTheme
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.utils.extensions.a
import com.synevik.library.utils.extensions.b
import com.synevik.library.utils.notifications.HcNotificationsHelper

/**
 * Being a function type lets an instance be passed wherever a (Drawable?) -> Unit callback is
 * expected.
 */
class NotificationBitmapLoader : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        when (mode) {

            0 -> {
                helper.b(
                    context,
                    a(
                        Color.parseColor(pushData.e()),
                        pushData.a().b(), theme.notificationTheme,
                        drawable,
                        typeface,
                    ),
                    pushData, pushData.c())
            }
            else -> {
                // The received drawable is ignored here.
                helper.b(
                    context,
                    a(
                        Color.parseColor(pushData.e()),
                        pushData.a().b(), theme.notificationTheme,
                        null,
                        typeface,
                    ),
                    pushData, pushData.c())

            }
        }
    }

    val mode: Int
    val pushData: HCPushDataModel
    val theme: HCNotificationsTheme
    val typeface: Typeface
    val helper: HcNotificationsHelper
    val context : Context

    /**
     * The two constructors differ only in parameter order and the mode they set. Calling this one
     * makes the loader use the drawable.
     */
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


    /**
     * Calling this parameter order makes the loader pass null instead of the drawable.
     */
    constructor(
        pushDataArg: HCPushDataModel,
        themeArg: HCNotificationsTheme,
        typefaceArg: Typeface,
        helperArg: HcNotificationsHelper,
        contextArg: Context
    ){
        this.mode = 1
        this.pushData = pushDataArg
        this.theme = themeArg
        this.typeface = typefaceArg
        this.helper = helperArg
        this.context = contextArg
    }

}
