/*
 * Converts a design-side HCTheme into a theme-side HCTheme.Builder, one area at a time: chat area,
 * message area, toolbar, system alerts, pre-chat and notifications. Each area is filled through
 * its own sub-theme builder and then handed to the outer builder. Color and drawable references
 * are resolved against the value read from mapper.a before they reach the setters, either through
 * its getColor/getDrawable calls or through ContextExt.b. Optional source fields are applied only
 * when they are non-null. Enum values are carried over by matching same-named constants between
 * the two packages.
 */
package app.callbacks2

import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.core.options.theme.HCAvatarTheme
import com.synevik.library.core.options.theme.HCChatAreaTheme
import com.synevik.library.core.options.theme.HCMessageAreaTheme
import com.synevik.library.core.options.theme.HCNotificationsTheme
import com.synevik.library.core.options.theme.HCPreChatTheme
import com.synevik.library.core.options.theme.HCSystemAlertsTheme
import com.synevik.library.core.options.theme.HCToolbarAreaTheme
import com.synevik.library.core.options.theme.LegacyThemeMapper
import com.synevik.library.utils.extensions.ContextExt

class LegacyThemeConfigurer(
    private val theme: HCTheme,
    private val mapper: LegacyThemeMapper
) {

    /**
     * The builder type is written out in full because the imported HCTheme is the design-package
     * class held in the theme field, and the two share a simple name.
     */
    fun configure(builder: com.synevik.library.core.options.theme.HCTheme.Builder) {

        builder.setChatAreaTheme(HCChatAreaTheme.build {
            val context = mapper.a
            setAvatarTheme(HCAvatarTheme.build {
                // Inside this run block, field reads such as text and textSize come from
                // theme.chatArea, while the setters are those of the enclosing avatar builder.
                theme.chatArea.run {
                    // image is optional; when it is null, no image is set on the avatar.
                    image?.let { setImage(context.getDrawable(it)) }
                    setText(text)
                    setPlaceholderSrcRes(placeholderSrcRes)
                    setTextSizeSp(textSizeSp)
                    // background is optional in the same way. textColor below is resolved
                    // unconditionally.
                    background?.let { setBackgroundColor(context.getColor(it)) }
                    setTextColor(context.getColor(textColor))
                }
            })
            setIncomingBubbleTextColor(context.getColor(theme.chatArea.incomingBubbleTextColor))
            setOutcomingBubbleTextColor(context.getColor(theme.chatArea.outcomingBubbleTextColor))
            setIncomingBubbleLinkColor(context.getColor(theme.chatArea.incomingBubbleLinkColor))
            setOutcomingBubbleLinkColor(context.getColor(theme.chatArea.outcomingBubbleLinkColor))
            setAdditionalMessagesBackgroundColor(context.getColor(theme.chatArea.additionalMessagesBackgroundColor))
            setSystemMessageColor(context.getColor(theme.chatArea.systemMessageColor))
            setTimeTextColor(context.getColor(theme.chatArea.timeTextColor))
            setProgressViewsColor(context.getColor(theme.chatArea.progressViewsColor))
            setBackgroundColor(context.getColor(theme.chatArea.backgroundColor))
            setIncomingBubbleColor(context.getColor(theme.chatArea.incomingBubbleColor))
            setOutcomingBubbleColor(context.getColor(theme.chatArea.outcomingBubbleColor))
            setFabDownBackgroundColor(context.getColor(theme.chatArea.fabDownBackgroundColor))
            // A null branding skips setBrandingType entirely, so no branding type is applied for
            // this area.
            theme.chatArea.branding?.let {
                // Each design constant maps to the theme constant of the same name. With no else
                // branch, adding a constant to the design enum stops this when from compiling
                // until a mapping is added.
                val branding = when (it) {
                    com.synevik.library.core.options.design.HCChatAreaTheme.Branding.LIGHT -> HCChatAreaTheme.Branding.LIGHT
                    com.synevik.library.core.options.design.HCChatAreaTheme.Branding.DARK -> HCChatAreaTheme.Branding.DARK
                }
                setBrandingType(branding)
            }
            setIncomingFileTextColor(context.getColor(theme.chatArea.incomingFileTextColor))
            setOutcomingFileTextColor(context.getColor(theme.chatArea.outcomingFileTextColor))
            setIncomingFileBackgroundColor(context.getColor(theme.chatArea.incomingFileBackgroundColor))
            setOutcomingFileBackgroundColor(context.getColor(theme.chatArea.outcomingFileBackgroundColor))
            setIncomingFileIconColor(context.getColor(theme.chatArea.incomingFileIconColor))
            setOutcomingFileIconColor(context.getColor(theme.chatArea.outcomingFileIconColor))
            setAttachmentIconsColor(context.getColor(theme.chatArea.attachmentIconsColor))
            // The source fields carry a Markdown prefix that the setters drop.
            // incomingMarkdownCodeBackgroundColor, for example, feeds
            // setIncomingCodeBackgroundColor.
            setIncomingCodeBackgroundColor(context.getColor(theme.chatArea.incomingMarkdownCodeBackgroundColor))
            setOutcomingCodeBackgroundColor(context.getColor(theme.chatArea.outcomingMarkdownCodeBackgroundColor))
            setIncomingCodeTextColor(context.getColor(theme.chatArea.incomingMarkdownCodeTextColor))
            setOutcomingCodeTextColor(context.getColor(theme.chatArea.outcomingMarkdownCodeTextColor))
            setIncomingBlockQuoteColor(context.getColor(theme.chatArea.incomingBlockQuoteColor))
            setOutcomingBlockQuoteColor(context.getColor(theme.chatArea.outcomingBlockQuoteColor))
            setAuthorNameColor(context.getColor(theme.chatArea.authorNameColor))
        })

        builder.setMessageAreaTheme(HCMessageAreaTheme.build {
            theme.messageArea.run {
                // The new val is not in scope inside its own initializer, so this when reads
                // messageArea.buttonType. Only the later setButtonType call sees the mapped local.
                val buttonType = when (buttonType) {
                    com.synevik.library.core.options.design.HCMessageAreaTheme.ButtonType.TEXT -> HCMessageAreaTheme.ButtonType.TEXT
                    com.synevik.library.core.options.design.HCMessageAreaTheme.ButtonType.ICON -> HCMessageAreaTheme.ButtonType.ICON
                }
                setButtonType(buttonType)
                // The attachments icon and the send-button selector are passed through as they
                // are, without going through the value from mapper.a.
                setAttachmentsIcon(attachmentsIcon)
                setButtonSendBackgroundSelector(buttonSendBackgroundSelector)
                val context = mapper.a
                setBackgroundColor(ContextExt.b(context, backgroundColor))
                // navigationBarColor is the only optional color in this area. The rest are always
                // resolved and set.
                navigationBarColor?.let { setNavigationBarColor(ContextExt.b(context, it)) }
                setInputFieldTextColor(ContextExt.b(context, inputFieldTextColor))
                setInputFieldTextHintColor(ContextExt.b(context, inputFieldTextHintColor))
                setInputOutlineColor(ContextExt.b(context, outlineColor))
                setMessageMenuBackgroundColor(ContextExt.b(context, messageMenuBackgroundColor))
                setMessageMenuSummaryTextColor(ContextExt.b(context, messageMenuSummaryTextColor))
                setMessageMenuIconColor(ContextExt.b(context, messageMenuIconColor))
                setMessageMenuTextColor(ContextExt.b(context, messageMenuTextColor))
            }
        })

        builder.setToolbarAreaTheme(HCToolbarAreaTheme.build {
            theme.toolbarArea.run {
                // Unlike the other areas, this one reads mapper.a again for each color instead of
                // caching it in a local. All three colors are optional here, while both drawable
                // resources are set unconditionally.
                backgroundColor?.let { setBackgroundColor(ContextExt.b(mapper.a, it)) }
                statusBarColor?.let { setStatusBarColor(ContextExt.b(mapper.a, it)) }
                outlineColor?.let { setOutlineColor(ContextExt.b(mapper.a, it)) }
                setBackButtonDrawableRes(backButtonDrawableRes)
                setCloseButtonDrawableRes(closeButtonDrawableRes)
            }
        })

        builder.setSystemAlertsTheme(HCSystemAlertsTheme.build {
            theme.systemAlerts.run {
                val context = mapper.a
                // Only toastsTextColor is optional among the system-alert colors.
                setToastsBackgroundColor(ContextExt.b(context, toastsBackgroundColor))
                toastsTextColor?.let { setToastsTextColor(ContextExt.b(context, it)) }
                // Source and setter names differ in this block: the welcomeScreen fields feed the
                // WelcomeMessage setters, and headerColor, acceptButtonTextColor and the fields
                // after it feed the Dialog setters.
                setWelcomeMessageBackgroundColor(ContextExt.b(context, welcomeScreenBackgroundColor))
                setWelcomeMessageTextColor(ContextExt.b(context, welcomeScreenTextColor))
                setWarningDialogsHeaderColor(ContextExt.b(context, warningDialogsHeaderColor))
                setDialogsHeaderColor(ContextExt.b(context, headerColor))
                setDialogAcceptButtonTextColor(ContextExt.b(context, acceptButtonTextColor))
                setDialogCancelButtonTextColor(ContextExt.b(context, cancelButtonTextColor))
                setDialogMessageTextColor(ContextExt.b(context, messageTextColor))
                setDialogBackgroundColor(ContextExt.b(context, backgroundColor))
            }
        })

        builder.setPreChatTheme(HCPreChatTheme.build {
            theme.preChatTheme.run {
                // The continue-button selector and the input-field drawable resource are passed
                // through unresolved. backgroundColor is applied only when it is non-null.
                setButtonContinueBackgroundSelector(buttonContinueBackgroundSelector)
                val context = mapper.a
                setInputFieldTextColor(ContextExt.b(context, inputFieldTextColor))
                setInputFieldTextHintColor(ContextExt.b(context, inputFieldTextHintColor))
                setInputFieldBackgroundDrawableRes(inputFieldBackgroundDrawableRes)
                backgroundColor?.let { setBackgroundColor(ContextExt.b(context, it)) }
                setMessageBackgroundColor(ContextExt.b(context, messageBackgroundColor))
                setMessageTextColor(ContextExt.b(context, messageTextColor))
            }
        })

        builder.setNotificationsTheme(HCNotificationsTheme.build {
            theme.notifications.run {
                val context = mapper.a
                // The notification avatar reads its fields from theme.notifications itself rather
                // than from a nested avatar object. Its image goes straight to getDrawable, and
                // only background is checked for null.
                setAvatarTheme(HCAvatarTheme.build {
                    setImage(context.getDrawable(image))
                    setText(text)
                    setPlaceholderSrcRes(placeholderSrcRes)
                    setTextSizeSp(textSizeSp)
                    background?.let { setBackgroundColor(context.getColor(it)) }
                    setTextColor(context.getColor(textColor))
                })
            }
        })
    }
}
