// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat's theme,
// made of one theme per area of the screen, each built with its Builder.
package com.synevik.library.core.options.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

class HCTheme private constructor(
    val type: Type,
    /** The accent of buttons and outgoing bubbles; null keeps the colours of [type]. */
    private val customMainColor: Int?,
    val chatArea: HCChatAreaTheme,
    val messageArea: HCMessageAreaTheme,
    val toolbarArea: HCToolbarAreaTheme,
    val systemAlerts: HCSystemAlertsTheme,
    val preChatTheme: HCPreChatTheme,
    val notificationTheme: HCNotificationsTheme,
) {
    enum class Type { DEFAULT, DARK }

    val mainColor: Int get() = customMainColor ?: if (type == Type.DARK) DARK_MAIN else DEFAULT_MAIN

    fun usesCustomMainColor(): Boolean = customMainColor != null

    class Builder(private val type: Type) {
        private var mMainColor: Int? = null
        private var mChatArea: HCChatAreaTheme? = null
        private var mMessageArea: HCMessageAreaTheme? = null
        private var mToolbarArea: HCToolbarAreaTheme? = null
        private var mSystemAlerts: HCSystemAlertsTheme? = null
        private var mPreChat: HCPreChatTheme? = null
        private var mNotifications: HCNotificationsTheme? = null

        fun setMainColor(color: Int) = apply { mMainColor = color }
        fun setChatAreaTheme(theme: HCChatAreaTheme) = apply { mChatArea = theme }
        fun setMessageAreaTheme(theme: HCMessageAreaTheme) = apply { mMessageArea = theme }
        fun setToolbarAreaTheme(theme: HCToolbarAreaTheme) = apply { mToolbarArea = theme }
        fun setSystemAlertsTheme(theme: HCSystemAlertsTheme) = apply { mSystemAlerts = theme }
        fun setPreChatTheme(theme: HCPreChatTheme) = apply { mPreChat = theme }
        fun setNotificationsTheme(theme: HCNotificationsTheme) = apply { mNotifications = theme }

        fun build(): HCTheme {
            val dark = type == Type.DARK
            return HCTheme(
                type,
                mMainColor,
                mChatArea ?: HCChatAreaTheme.Builder().apply { if (dark) setBackgroundColor(Color.BLACK) }.build(),
                mMessageArea ?: HCMessageAreaTheme.Builder().build(),
                mToolbarArea ?: HCToolbarAreaTheme.Builder().build(),
                mSystemAlerts ?: HCSystemAlertsTheme.Builder().build(),
                mPreChat ?: HCPreChatTheme.Builder().build(),
                mNotifications ?: HCNotificationsTheme.Builder().build(),
            )
        }

        /** Steps of the default themes: each applies an avatar theme to one area's builder. */
        companion object {
            /** The toolbar's avatars. */
            @JvmStatic
            fun f(avatarTheme: HCAvatarTheme, builder: HCToolbarAreaTheme.Builder) = builder.setAvatarTheme(avatarTheme)

            /** The notifications' avatars. */
            @JvmStatic
            fun b(avatarTheme: HCAvatarTheme, builder: HCNotificationsTheme.Builder) = builder.setAvatarTheme(avatarTheme)

            /** The notifications' avatars, as [b]. */
            @JvmStatic
            fun j(avatarTheme: HCAvatarTheme, builder: HCNotificationsTheme.Builder) = builder.setAvatarTheme(avatarTheme)

            /** The chat area's avatars. */
            @JvmStatic
            fun g(avatarTheme: HCAvatarTheme, builder: HCChatAreaTheme.Builder) = builder.setAvatarTheme(avatarTheme)
        }
    }

    companion object {
        const val DEFAULT_MAIN = 0xFF2196F3.toInt()
        const val DARK_MAIN = 0xFF90CAF9.toInt()
    }
}

/** The round picture of a person: an image, or initials on a coloured placeholder. */
class HCAvatarTheme private constructor(
    val image: Drawable?,
    val text: String?,
    val placeholderSrcRes: Int?,
    val textSizeSp: Float?,
    val backgroundColor: Int,
    val textColor: Int,
    val placeholderBackgroundColor: Int,
    val placeholderTextColor: Int,
) {
    class Builder {
        private var mImage: Drawable? = null
        private var mText: String? = null
        private var mPlaceholderSrcRes: Int? = null
        private var mTextSizeSp: Float? = null
        private var mBackgroundColor = Color.LTGRAY
        private var mTextColor = Color.WHITE
        private var mPlaceholderBackgroundColor = Color.LTGRAY
        private var mPlaceholderTextColor = Color.WHITE

        fun setImage(image: Drawable?) = apply { mImage = image }
        fun setText(text: String?) = apply { mText = text }
        fun setPlaceholderSrcRes(res: Int?) = apply { mPlaceholderSrcRes = res }
        fun setTextSizeSp(size: Float?) = apply { mTextSizeSp = size }
        fun setBackgroundColor(color: Int) = apply { mBackgroundColor = color }
        fun setTextColor(color: Int) = apply { mTextColor = color }
        fun setPlaceholderBackgroundColor(color: Int) = apply { mPlaceholderBackgroundColor = color }
        fun setPlaceholderTextColor(color: Int) = apply { mPlaceholderTextColor = color }

        fun build() = HCAvatarTheme(mImage, mText, mPlaceholderSrcRes, mTextSizeSp, mBackgroundColor, mTextColor,
            mPlaceholderBackgroundColor, mPlaceholderTextColor)
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCAvatarTheme = Builder().apply(block).build()
    }
}

/** The messages area: bubbles, texts, files, code and quotes, for incoming and outgoing messages. */
class HCChatAreaTheme private constructor(private val colors: Map<String, Int>, val avatarTheme: HCAvatarTheme,
                                          val brandingType: Branding) {
    enum class Branding { LIGHT, DARK }

    fun color(key: String): Int = colors[key] ?: DEFAULTS.getValue(key)

    val backgroundColor get() = color("backgroundColor")
    val incomingBubbleColor get() = color("incomingBubbleColor")
    val outcomingBubbleColor get() = color("outcomingBubbleColor")
    val incomingBubbleTextColor get() = color("incomingBubbleTextColor")
    val outcomingBubbleTextColor get() = color("outcomingBubbleTextColor")
    val incomingBubbleLinkColor get() = color("incomingBubbleLinkColor")
    val outcomingBubbleLinkColor get() = color("outcomingBubbleLinkColor")
    val incomingCodeBackgroundColor get() = color("incomingCodeBackgroundColor")
    val outcomingCodeBackgroundColor get() = color("outcomingCodeBackgroundColor")
    val incomingCodeTextColor get() = color("incomingCodeTextColor")
    val outcomingCodeTextColor get() = color("outcomingCodeTextColor")
    val incomingBlockQuoteColor get() = color("incomingBlockQuoteColor")
    val outcomingBlockQuoteColor get() = color("outcomingBlockQuoteColor")
    val systemMessageColor get() = color("systemMessageColor")
    val timeTextColor get() = color("timeTextColor")

    class Builder {
        private val colors = HashMap<String, Int>()
        private var mAvatarTheme: HCAvatarTheme = HCAvatarTheme.Builder().build()
        private var mBranding = Branding.LIGHT

        fun setAvatarTheme(theme: HCAvatarTheme) = apply { mAvatarTheme = theme }
        fun setBrandingType(type: Branding) = apply { mBranding = type }
        fun setIncomingBubbleTextColor(c: Int) = put("incomingBubbleTextColor", c)
        fun setOutcomingBubbleTextColor(c: Int) = put("outcomingBubbleTextColor", c)
        fun setIncomingBubbleLinkColor(c: Int) = put("incomingBubbleLinkColor", c)
        fun setOutcomingBubbleLinkColor(c: Int) = put("outcomingBubbleLinkColor", c)
        fun setAdditionalMessagesBackgroundColor(c: Int) = put("additionalMessagesBackgroundColor", c)
        fun setSystemMessageColor(c: Int) = put("systemMessageColor", c)
        fun setTimeTextColor(c: Int) = put("timeTextColor", c)
        fun setProgressViewsColor(c: Int) = put("progressViewsColor", c)
        fun setBackgroundColor(c: Int) = put("backgroundColor", c)
        fun setIncomingBubbleColor(c: Int) = put("incomingBubbleColor", c)
        fun setOutcomingBubbleColor(c: Int) = put("outcomingBubbleColor", c)
        fun setFabDownBackgroundColor(c: Int) = put("fabDownBackgroundColor", c)
        fun setIncomingFileTextColor(c: Int) = put("incomingFileTextColor", c)
        fun setOutcomingFileTextColor(c: Int) = put("outcomingFileTextColor", c)
        fun setIncomingFileBackgroundColor(c: Int) = put("incomingFileBackgroundColor", c)
        fun setOutcomingFileBackgroundColor(c: Int) = put("outcomingFileBackgroundColor", c)
        fun setIncomingFileIconColor(c: Int) = put("incomingFileIconColor", c)
        fun setOutcomingFileIconColor(c: Int) = put("outcomingFileIconColor", c)
        fun setAttachmentIconsColor(c: Int) = put("attachmentIconsColor", c)
        fun setIncomingCodeBackgroundColor(c: Int) = put("incomingCodeBackgroundColor", c)
        fun setOutcomingCodeBackgroundColor(c: Int) = put("outcomingCodeBackgroundColor", c)
        fun setIncomingCodeTextColor(c: Int) = put("incomingCodeTextColor", c)
        fun setOutcomingCodeTextColor(c: Int) = put("outcomingCodeTextColor", c)
        fun setIncomingBlockQuoteColor(c: Int) = put("incomingBlockQuoteColor", c)
        fun setOutcomingBlockQuoteColor(c: Int) = put("outcomingBlockQuoteColor", c)
        fun setAuthorNameColor(c: Int) = put("authorNameColor", c)

        private fun put(key: String, color: Int) = apply { colors[key] = color }

        fun build() = HCChatAreaTheme(HashMap(colors), mAvatarTheme, mBranding)
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCChatAreaTheme = Builder().apply(block).build()

        private val DEFAULTS: Map<String, Int> = mapOf(
            "backgroundColor" to Color.WHITE,
            "incomingBubbleColor" to 0xFFEEEEEE.toInt(),
            "outcomingBubbleColor" to HCTheme.DEFAULT_MAIN,
            "incomingBubbleTextColor" to 0xFF212121.toInt(),
            "outcomingBubbleTextColor" to Color.WHITE,
            "incomingBubbleLinkColor" to HCTheme.DEFAULT_MAIN,
            "outcomingBubbleLinkColor" to Color.WHITE,
            "additionalMessagesBackgroundColor" to 0xFFF5F5F5.toInt(),
            "systemMessageColor" to 0xFF757575.toInt(),
            "timeTextColor" to 0xFF9E9E9E.toInt(),
            "progressViewsColor" to HCTheme.DEFAULT_MAIN,
            "fabDownBackgroundColor" to Color.WHITE,
            "incomingFileTextColor" to 0xFF212121.toInt(),
            "outcomingFileTextColor" to Color.WHITE,
            "incomingFileBackgroundColor" to 0xFFEEEEEE.toInt(),
            "outcomingFileBackgroundColor" to HCTheme.DEFAULT_MAIN,
            "incomingFileIconColor" to HCTheme.DEFAULT_MAIN,
            "outcomingFileIconColor" to Color.WHITE,
            "attachmentIconsColor" to 0xFF757575.toInt(),
            "incomingCodeBackgroundColor" to 0xFFE0E0E0.toInt(),
            "outcomingCodeBackgroundColor" to 0xFF1976D2.toInt(),
            "incomingCodeTextColor" to 0xFF212121.toInt(),
            "outcomingCodeTextColor" to Color.WHITE,
            "incomingBlockQuoteColor" to 0xFF9E9E9E.toInt(),
            "outcomingBlockQuoteColor" to Color.WHITE,
            "authorNameColor" to 0xFF757575.toInt(),
        )
    }
}

/** The input area at the bottom of the chat. */
class HCMessageAreaTheme private constructor(
    val buttonType: ButtonType,
    val attachmentsIcon: Int?,
    val buttonSendBackgroundSelector: Int?,
    val backgroundColor: Int,
    val navigationBarColor: Int?,
    val inputFieldTextColor: Int,
    val inputFieldTextHintColor: Int,
    val inputOutlineColor: Int,
    val messageMenuBackgroundColor: Int,
    val messageMenuSummaryTextColor: Int,
    val messageMenuIconColor: Int,
    val messageMenuTextColor: Int,
) {
    enum class ButtonType { TEXT, ICON }

    class Builder {
        private var mButtonType = ButtonType.ICON
        private var mAttachmentsIcon: Int? = null
        private var mButtonSendBackgroundSelector: Int? = null
        private var mBackgroundColor = Color.WHITE
        private var mNavigationBarColor: Int? = null
        private var mInputFieldTextColor = 0xFF212121.toInt()
        private var mInputFieldTextHintColor = 0xFF9E9E9E.toInt()
        private var mInputOutlineColor = 0xFFE0E0E0.toInt()
        private var mMessageMenuBackgroundColor = Color.WHITE
        private var mMessageMenuSummaryTextColor = 0xFF757575.toInt()
        private var mMessageMenuIconColor = 0xFF757575.toInt()
        private var mMessageMenuTextColor = 0xFF212121.toInt()

        fun setButtonType(type: ButtonType) = apply { mButtonType = type }
        fun setAttachmentsIcon(res: Int?) = apply { mAttachmentsIcon = res }
        fun setButtonSendBackgroundSelector(res: Int?) = apply { mButtonSendBackgroundSelector = res }
        fun setBackgroundColor(c: Int) = apply { mBackgroundColor = c }
        fun setNavigationBarColor(c: Int) = apply { mNavigationBarColor = c }
        fun setInputFieldTextColor(c: Int) = apply { mInputFieldTextColor = c }
        fun setInputFieldTextHintColor(c: Int) = apply { mInputFieldTextHintColor = c }
        fun setInputOutlineColor(c: Int) = apply { mInputOutlineColor = c }
        fun setMessageMenuBackgroundColor(c: Int) = apply { mMessageMenuBackgroundColor = c }
        fun setMessageMenuSummaryTextColor(c: Int) = apply { mMessageMenuSummaryTextColor = c }
        fun setMessageMenuIconColor(c: Int) = apply { mMessageMenuIconColor = c }
        fun setMessageMenuTextColor(c: Int) = apply { mMessageMenuTextColor = c }

        fun build() = HCMessageAreaTheme(mButtonType, mAttachmentsIcon, mButtonSendBackgroundSelector, mBackgroundColor,
            mNavigationBarColor, mInputFieldTextColor, mInputFieldTextHintColor, mInputOutlineColor,
            mMessageMenuBackgroundColor, mMessageMenuSummaryTextColor, mMessageMenuIconColor, mMessageMenuTextColor)
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCMessageAreaTheme = Builder().apply(block).build()
    }
}

/** The bar at the top of the chat. */
class HCToolbarAreaTheme private constructor(
    val backgroundColor: Int,
    val statusBarColor: Int?,
    val outlineColor: Int?,
    val backButtonDrawableRes: Int?,
    val closeButtonDrawableRes: Int?,
    val avatarTheme: HCAvatarTheme,
) {
    class Builder {
        private var mBackgroundColor = Color.WHITE
        private var mStatusBarColor: Int? = null
        private var mOutlineColor: Int? = null
        private var mBackButtonDrawableRes: Int? = null
        private var mCloseButtonDrawableRes: Int? = null
        private var mAvatarTheme: HCAvatarTheme = HCAvatarTheme.Builder().build()

        fun setBackgroundColor(c: Int) = apply { mBackgroundColor = c }
        fun setStatusBarColor(c: Int) = apply { mStatusBarColor = c }
        fun setOutlineColor(c: Int) = apply { mOutlineColor = c }
        fun setBackButtonDrawableRes(res: Int?) = apply { mBackButtonDrawableRes = res }
        fun setCloseButtonDrawableRes(res: Int?) = apply { mCloseButtonDrawableRes = res }
        fun setAvatarTheme(theme: HCAvatarTheme) = apply { mAvatarTheme = theme }

        fun build() = HCToolbarAreaTheme(mBackgroundColor, mStatusBarColor, mOutlineColor, mBackButtonDrawableRes,
            mCloseButtonDrawableRes, mAvatarTheme)
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCToolbarAreaTheme = Builder().apply(block).build()
    }
}

/** Toasts, the welcome message and dialogs. */
class HCSystemAlertsTheme private constructor(private val colors: Map<String, Int>) {
    fun color(key: String): Int = colors[key] ?: if (key.contains("Background")) Color.WHITE else 0xFF212121.toInt()

    class Builder {
        private val colors = HashMap<String, Int>()

        fun setToastsBackgroundColor(c: Int) = put("toastsBackgroundColor", c)
        fun setToastsTextColor(c: Int) = put("toastsTextColor", c)
        fun setWelcomeMessageBackgroundColor(c: Int) = put("welcomeMessageBackgroundColor", c)
        fun setWelcomeMessageTextColor(c: Int) = put("welcomeMessageTextColor", c)
        fun setWarningDialogsHeaderColor(c: Int) = put("warningDialogsHeaderColor", c)
        fun setDialogsHeaderColor(c: Int) = put("dialogsHeaderColor", c)
        fun setDialogAcceptButtonTextColor(c: Int) = put("dialogAcceptButtonTextColor", c)
        fun setDialogCancelButtonTextColor(c: Int) = put("dialogCancelButtonTextColor", c)
        fun setDialogMessageTextColor(c: Int) = put("dialogMessageTextColor", c)
        fun setDialogBackgroundColor(c: Int) = put("dialogBackgroundColor", c)

        private fun put(key: String, color: Int) = apply { colors[key] = color }

        fun build() = HCSystemAlertsTheme(HashMap(colors))
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCSystemAlertsTheme = Builder().apply(block).build()
    }
}

/** The form asked before a chat starts. */
class HCPreChatTheme private constructor(
    val buttonContinueBackgroundSelector: Int,
    val inputFieldTextColor: Int,
    val inputFieldTextHintColor: Int,
    val inputFieldBackgroundDrawableRes: Int,
    val backgroundColor: Int,
    val messageBackgroundColor: Int,
    val messageTextColor: Int,
    val gdprLinkTextColor: Int?,
) {
    class Builder {
        private var mButtonContinueBackgroundSelector = 0
        private var mInputFieldTextColor = 0xFF212121.toInt()
        private var mInputFieldTextHintColor = 0xFF9E9E9E.toInt()
        private var mInputFieldBackgroundDrawableRes = 0
        private var mBackgroundColor = Color.WHITE
        private var mMessageBackgroundColor = 0xFFEEEEEE.toInt()
        private var mMessageTextColor = 0xFF212121.toInt()
        private var mGdprLinkTextColor: Int? = null

        fun setButtonContinueBackgroundSelector(res: Int) = apply { mButtonContinueBackgroundSelector = res }
        fun setInputFieldTextColor(c: Int) = apply { mInputFieldTextColor = c }
        fun setInputFieldTextHintColor(c: Int) = apply { mInputFieldTextHintColor = c }
        fun setInputFieldBackgroundDrawableRes(res: Int) = apply { mInputFieldBackgroundDrawableRes = res }
        fun setBackgroundColor(c: Int) = apply { mBackgroundColor = c }
        fun setMessageBackgroundColor(c: Int) = apply { mMessageBackgroundColor = c }
        fun setMessageTextColor(c: Int) = apply { mMessageTextColor = c }
        fun setGdprLinkTextColor(c: Int) = apply { mGdprLinkTextColor = c }

        fun build() = HCPreChatTheme(mButtonContinueBackgroundSelector, mInputFieldTextColor, mInputFieldTextHintColor,
            mInputFieldBackgroundDrawableRes, mBackgroundColor, mMessageBackgroundColor, mMessageTextColor, mGdprLinkTextColor)
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCPreChatTheme = Builder().apply(block).build()
    }
}

/** Chat notifications: the avatar shown in them. */
class HCNotificationsTheme private constructor(val avatarTheme: HCAvatarTheme) {
    /** The theme that a notification's avatar picture is drawn with: the [avatarTheme]. */
    val notificationTheme: HCAvatarTheme get() = avatarTheme

    class Builder {
        private var mAvatarTheme: HCAvatarTheme = HCAvatarTheme.Builder().build()

        fun setAvatarTheme(theme: HCAvatarTheme) = apply { mAvatarTheme = theme }

        fun build() = HCNotificationsTheme(mAvatarTheme)
    }

    companion object {
        fun build(block: Builder.() -> Unit): HCNotificationsTheme = Builder().apply(block).build()
    }
}

/** Turns the resource ids of a legacy (design) theme into values, with the app's context [a]. */
class LegacyThemeMapper(@JvmField val a: Context) {
    /** The app's context (the same as [a]). */
    val context: Context get() = a
}
