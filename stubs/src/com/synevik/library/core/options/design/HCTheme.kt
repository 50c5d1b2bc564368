// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the legacy form of
// the chat's theme, given as resource ids (colours, drawables); LegacyThemeMapper turns it into values.
package com.synevik.library.core.options.design

import android.R as AndroidR

class HCTheme(
    val chatArea: HCChatAreaTheme = HCChatAreaTheme(),
    val messageArea: HCMessageAreaTheme = HCMessageAreaTheme(),
    val toolbarArea: HCToolbarAreaTheme = HCToolbarAreaTheme(),
    val systemAlerts: HCSystemAlertsTheme = HCSystemAlertsTheme(),
    val preChatTheme: HCPreChatTheme = HCPreChatTheme(),
    val notifications: HCNotificationsTheme = HCNotificationsTheme(),
)

/** Placeholder colours of an avatar with no picture. */
class HCAvatarColors(
    val avatarPlaceholderBackgroundColor: Int? = null,
    val avatarPlaceholderTextColor: Int? = null,
)

class HCChatAreaTheme(
    val image: Int? = null,
    val text: String? = null,
    val placeholderSrcRes: Int? = null,
    val textSizeSp: Float? = null,
    val background: Int? = null,
    val textColor: Int = AndroidR.color.white,
    val avatarTheme: HCAvatarColors? = null,
    val incomingBubbleTextColor: Int = AndroidR.color.black,
    val outcomingBubbleTextColor: Int = AndroidR.color.white,
    val incomingBubbleLinkColor: Int = AndroidR.color.holo_blue_dark,
    val outcomingBubbleLinkColor: Int = AndroidR.color.white,
    val additionalMessagesBackgroundColor: Int = AndroidR.color.white,
    val systemMessageColor: Int = AndroidR.color.darker_gray,
    val timeTextColor: Int = AndroidR.color.darker_gray,
    val progressViewsColor: Int = AndroidR.color.holo_blue_dark,
    val backgroundColor: Int = AndroidR.color.white,
    val incomingBubbleColor: Int = AndroidR.color.background_light,
    val outcomingBubbleColor: Int = AndroidR.color.holo_blue_dark,
    val fabDownBackgroundColor: Int = AndroidR.color.white,
    val branding: Branding? = null,
    val incomingFileTextColor: Int = AndroidR.color.black,
    val outcomingFileTextColor: Int = AndroidR.color.white,
    val incomingFileBackgroundColor: Int = AndroidR.color.background_light,
    val outcomingFileBackgroundColor: Int = AndroidR.color.holo_blue_dark,
    val incomingFileIconColor: Int = AndroidR.color.holo_blue_dark,
    val outcomingFileIconColor: Int = AndroidR.color.white,
    val attachmentIconsColor: Int = AndroidR.color.darker_gray,
    val incomingMarkdownCodeBackgroundColor: Int = AndroidR.color.darker_gray,
    val outcomingMarkdownCodeBackgroundColor: Int = AndroidR.color.holo_blue_light,
    val incomingMarkdownCodeTextColor: Int = AndroidR.color.black,
    val outcomingMarkdownCodeTextColor: Int = AndroidR.color.white,
    val incomingBlockQuoteColor: Int = AndroidR.color.darker_gray,
    val outcomingBlockQuoteColor: Int = AndroidR.color.white,
    val authorNameColor: Int = AndroidR.color.darker_gray,
) {
    enum class Branding { LIGHT, DARK }
}

class HCMessageAreaTheme(
    val buttonType: ButtonType = ButtonType.ICON,
    val attachmentsIcon: Int? = null,
    val buttonSendBackgroundSelector: Int? = null,
    val backgroundColor: Int = AndroidR.color.white,
    val navigationBarColor: Int? = null,
    val inputFieldTextColor: Int = AndroidR.color.black,
    val inputFieldTextHintColor: Int = AndroidR.color.darker_gray,
    val outlineColor: Int = AndroidR.color.darker_gray,
    val messageMenuBackgroundColor: Int = AndroidR.color.white,
    val messageMenuSummaryTextColor: Int = AndroidR.color.darker_gray,
    val messageMenuIconColor: Int = AndroidR.color.darker_gray,
    val messageMenuTextColor: Int = AndroidR.color.black,
) {
    enum class ButtonType { TEXT, ICON }
}

class HCToolbarAreaTheme(
    val backgroundColor: Int? = null,
    val statusBarColor: Int? = null,
    val outlineColor: Int? = null,
    val backButtonDrawableRes: Int? = null,
    val closeButtonDrawableRes: Int? = null,
)

class HCSystemAlertsTheme(
    val toastsBackgroundColor: Int = AndroidR.color.black,
    val toastsTextColor: Int? = null,
    val welcomeScreenBackgroundColor: Int = AndroidR.color.white,
    val welcomeScreenTextColor: Int = AndroidR.color.black,
    val warningDialogsHeaderColor: Int = AndroidR.color.holo_red_dark,
    val headerColor: Int = AndroidR.color.black,
    val acceptButtonTextColor: Int = AndroidR.color.holo_blue_dark,
    val cancelButtonTextColor: Int = AndroidR.color.darker_gray,
    val messageTextColor: Int = AndroidR.color.black,
    val backgroundColor: Int = AndroidR.color.white,
)

class HCPreChatTheme(
    val buttonContinueBackgroundSelector: Int = 0,
    val inputFieldTextColor: Int = AndroidR.color.black,
    val inputFieldTextHintColor: Int = AndroidR.color.darker_gray,
    val inputFieldBackgroundDrawableRes: Int = 0,
    val backgroundColor: Int? = null,
    val messageBackgroundColor: Int = AndroidR.color.background_light,
    val messageTextColor: Int = AndroidR.color.black,
)

class HCNotificationsTheme(
    val image: Int = AndroidR.drawable.sym_action_chat,
    val text: String? = null,
    val placeholderSrcRes: Int? = null,
    val textSizeSp: Float? = null,
    val background: Int? = null,
    val textColor: Int = AndroidR.color.white,
    val avatarTheme: HCAvatarColors? = null,
)
