/*
 * Renders one chat message as a vertical stack of child views, one per MessagePart, with 12dp
 * transparent gaps between them. renderParts clears the previous children, copies the part list
 * into _parts and builds a view for each part type, colors it through themeController and wires
 * its clicks and long clicks to textListener. Child views that need to report back, such as
 * images, files and articles, get innerListener, which turns their events into Listener calls or
 * removes them from this layout. Block quotes hold a nested HcMessageView, so rendering recurses
 * into their nested parts. author, isPrivate, themeController and textListener are read while
 * renderParts runs, so they must be set before it is called.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.R
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import com.synevik.library.utils.extensions.adjustAlpha
import com.synevik.library.utils.extensions.dpToPx
import com.synevik.library.utils.theme_controller.HcColorDelegate
import com.synevik.library.utils.theme_controller.ThemeController
import com.synevik.library.utils.uri.Link
import com.synevik.library.utils.uri.SUri
import top.defaults.drawabletoolbox.DrawableBuilder

internal class HcMessageView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), ThemeController.Listener {

    /**
     * Given to child part views so they can report back. It turns their events into textListener
     * calls or removes the child from this layout. It reads textListener each time an event fires,
     * so a listener replaced later is still reached.
     */
    private val innerListener = object : HcMessageView.InnerListener {
        override fun onArticleClick(article: MessageModel.Article?) {
            // A null article is dropped without telling the listener.
            if (article == null) return
            val listener = textListener ?: return
            listener.onArticleOpen(article)
        }

        override fun onArticleAction(startId: Int, view: HcArticlePartView) {
            val listener = textListener ?: return
            listener.onPartAction(startId, ActionDispatcher(view, 2))
        }

        // The view is removed only while at least one other child remains. With one child left,
        // the view stays and the listener gets onRemoveStateChanged with isLast passed through.
        // For example, with three children a removal leaves two, but with a single child nothing
        // is removed.
        override fun onViewRemove(view: View, isLast: Boolean) {
            if (childCount > 1) {
                removeView(view)
            } else {
                textListener?.onRemoveStateChanged(isLast)
            }
        }
    }

    /**
     * Holds the list last passed to renderParts, including parts that produce no view. The text
     * width rule in renderParts checks it.
     */
    private val _parts = mutableListOf<MessagePart>()
    /**
     * Pixel size of R.dimen.sp_16, used as the fallback for hc_textSize.
     */
    private var defaultTextSize = 0
    /**
     * Initialised from defaultTextSize while it is still 0; init assigns the sp_16 default once
     * resources are read.
     */
    private var textSize = defaultTextSize.toFloat()
    /**
     * Pixel size of R.dimen.sp_32, used as the fallback for hc_emojiTextSize.
     */
    private var defaultEmojiTextSize = 0
    /**
     * Also seeded from defaultTextSize; init assigns the sp_32 default once resources are read.
     */
    private var emojiTextSize = defaultTextSize.toFloat()

    /**
     * Receives all part events. Text, video, story and quote views copy or capture it when they
     * are built, so a new listener reaches them only after the next renderParts. The other click
     * handlers read it when the event fires.
     */
    var textListener: Listener? = null

    /**
     * Copied into each part view at render time to pick its colors. Changing it later does not
     * restyle children that already exist.
     */
    var author = false
    var isPrivate = false
    /**
     * When null, parts are added without any theme colors.
     */
    var themeController: ThemeController? = null

    init {
        val htmlPadding = this.context.dpToPx(12)

        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // A transparent rectangle 12dp in size, used only as spacing. SHOW_DIVIDER_MIDDLE draws it
        // between children only, so there is no gap before the first part or after the last.
        dividerDrawable = DrawableBuilder()
            .rectangle()
            .solidColor(Color.TRANSPARENT)
            .size(htmlPadding)
            .build()
        showDividers = SHOW_DIVIDER_MIDDLE

        val padding = resources.getDimensionPixelSize(com.app.foodmandu.R.dimen.hc_message_padding)
        setPadding(padding, padding, padding, padding)

        // The sp_16 and sp_32 defaults apply with null attrs and serve as fallbacks when attrs
        // are present.
        if (context != null) {
            // This whole block is skipped when the constructor context is null. In that case both
            // text sizes stay 0 and long presses are not forwarded.
            defaultTextSize = resources.getDimensionPixelSize(R.dimen.sp_16)
            defaultEmojiTextSize = resources.getDimensionPixelSize(R.dimen.sp_32)
            textSize = defaultTextSize.toFloat()
            emojiTextSize = defaultEmojiTextSize.toFloat()

            attrs?.let {
                context.theme.obtainStyledAttributes(it, R.styleable.HcMessageView, 0, 0).run {
                    try {
                        textSize = getDimensionPixelSize(
                            R.styleable.HcMessageView_hc_textSize,
                            defaultTextSize
                        ).toFloat()
                        emojiTextSize = getDimensionPixelSize(
                            R.styleable.HcMessageView_hc_emojiTextSize,
                            defaultEmojiTextSize
                        ).toFloat()
                        // read, but the value is not used
                        getResourceId(1, 0)
                    } finally {
                        // Recycling in finally returns the TypedArray even if one of the reads
                        // throws.
                        recycle()
                    }
                }
            }

            // A long press on the container is passed to the parent view's performLongClick. If
            // the parent is not a View, false is returned and the press is not consumed.
            setOnLongClickListener {
                (parent as? View)?.performLongClick() ?: false
            }
        }
    }

    /**
     * Rebuilds all children from parts. Each call starts by clearing _parts and removing existing
     * views, so it can be called again on a reused view. A null or empty list leaves the view with
     * no children. Parts are handled in list order, one child per part. The exception is image
     * parts with neither url nor image, which are skipped.
     */
    fun renderParts(cid: String, parts: List<MessagePart>?) {
        _parts.clear()
        removeAllViews()
        if (!parts.isNullOrEmpty()) {
            _parts.addAll(parts)
            parts.forEach { part ->
                when (part) {
                    is MessagePart.Image -> {
                        val imageUri = part.url
                        val image = part.image
                        // Such a part gets no view but stays in _parts, so it still counts as a
                        // non-text part for the text width rule below.
                        if (imageUri == null && image == null) return@forEach
                        val imageView = HcImagePartView(
                            context,
                            innerListener
                        ).apply {
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            // A click is reported only when part.image is non-null. An image part
                            // with only a url ignores clicks.
                            setOnClickListener {
                                if (image != null) {
                                    this@HcMessageView.textListener?.onImageClick(cid, image)
                                }
                            }
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                // Returning true marks the long press as handled, so Android does
                                // not also deliver a click when the finger lifts.
                                true
                            }
                        }
                        imageView.bindImage(
                            image = image,
                            url = imageUri,
                            cid = cid
                        )
                        addView(imageView)
                    }
                    is MessagePart.File -> {
                        val fileView = HcFilePartView(context).apply {
                            // Lets the file view send removal requests back through onViewRemove.
                            innerListener = this@HcMessageView.innerListener
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            minWidth = context.dpToPx(250)
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                true
                            }
                            setOnClickListener { this@HcMessageView.textListener?.onFileClick(part) }
                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                        }
                        // Binding happens after the flags and listeners are set on the view.
                        fileView.bindFile(part.file, cid)
                        // The text color and the bubble background are chosen from the author and
                        // private flags just copied onto the file view. Outgoing, incoming and
                        // private files therefore each get the matching colors from the
                        // controller.
                        themeController?.run controller@{
                            val textColor =
                                getMessageTextColor(fileView.author, fileView.isPrivate)
                            fileView.binding.run {
                                icon.setAuthor(fileView.author)
                                icon.setPrivate(fileView.isPrivate)
                                icon.colorizeViews(this@controller)
                                name.setTextColor(textColor)
                                description.setTextColor(textColor)
                                bubble.setBackground(
                                    getMessageBackground(
                                        fileView.author,
                                        fileView.isPrivate
                                    )
                                )
                            }
                        }
                        addView(fileView)
                    }
                    is MessagePart.Location -> {
                        val locationView = HcLocationPartView(context).apply {
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

                            minWidth = context.dpToPx(250)
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                true
                            }
                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                        }
                        // The location view is themed the same way as files, but only setAuthor is
                        // applied to its text container, not setPrivate.
                        themeController?.run controller@{
                            val textColor =
                                getMessageTextColor(locationView.author, locationView.isPrivate)
                            locationView.binding.run {
                                itemMessageTextContainer.setAuthor(
                                    locationView.author
                                )
                                itemMessageTextContainer.colorizeViews(this@controller)
                                message.setTextColor(textColor)
                                bubble.setBackground(
                                    getMessageBackground(
                                        locationView.author,
                                        locationView.isPrivate
                                    )
                                )
                            }
                        }
                        locationView.setLocation(part.location)
                        addView(locationView)
                    }
                    is MessagePart.Text -> {
                        val textView = HcTextPartView(context, listener = textListener).apply {
                            setOnLongClickListener {
                                // HcTextPartView sets wasLongPressRegisteredOnLink when the long
                                // press hit a link. In that case the part long click is
                                // suppressed, so one press does not report both onLinkLongClick
                                // and onPartLongClick. The flag is then cleared for the next
                                // press.
                                if (!wasLongPressRegisteredOnLink) {
                                    this@HcMessageView.textListener?.onPartLongClick(part)
                                }
                                wasLongPressRegisteredOnLink = false
                                true
                            }

                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                        }
                        // The view is added before the width rule below, which may replace its
                        // layout params.
                        addView(textView)
                        themeController?.run {
                            val theme = getMessageTheme(textView.author, textView.isPrivate)
                            with(textView.textView) {
                                setTextColor(theme.textColor)
                                setLinkTextColor(theme.linkColor)
                                setHighlightColor(adjustAlpha(0.5f, theme.linkColor))
                            }
                        }
                        // text mixed with other part types gets a fixed width
                        if (_parts.any { it !is MessagePart.Text }) {
                            // Because _parts holds the whole list, this applies to every text
                            // part, even one that comes before the first non-text part. For [Text,
                            // Image] the text gets the hc_max_width_texts width. For [Text, Text]
                            // both keep the default params of a vertical LinearLayout: full width
                            // and wrapped height.
                            textView.layoutParams = LayoutParams(
                                resources.getDimensionPixelSize(
                                    R.dimen.hc_max_width_texts
                                ), LayoutParams.WRAP_CONTENT
                            )
                        }
                        with(textView.textView) {
                            // textSize is already in pixels, hence COMPLEX_UNIT_PX.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@HcMessageView.textSize)
                            text = part.value
                        }
                    }
                    is MessagePart.Emoji -> {
                        // Emoji parts ignore the theme controller and the author and private
                        // flags. They always use black text at the larger emojiTextSize.
                        val textView = HcTextPartView(context, listener = textListener).apply {
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                true
                            }
                        }
                        addView(textView)
                        with(textView.textView) {
                            setTextColor(Color.BLACK)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, emojiTextSize)
                            text = part.value
                        }
                    }
                    is MessagePart.BlockQuote -> {
                        // contentView inside the quote is another HcMessageView, rendered
                        // recursively below. It has its own _parts, so the text width rule inside
                        // a quote looks only at the nested list.
                        val quoteView = HcQuotePartView(context).apply {
                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                            layoutParams =
                                LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT
                                )
                            textListener = this@HcMessageView.textListener
                        }
                        themeController?.run {
                            // The nested view gets author, isPrivate and this controller here,
                            // before its renderParts call below reads them, so nested parts are
                            // colored like this message.
                            quoteView.contentView.also {
                                it.author = quoteView.author
                                it.isPrivate = quoteView.isPrivate
                                it.themeController = this
                            }
                            val colors = colorDelegate
                            // Private messages always use PRIVATE_COLOR. With a custom main color,
                            // outgoing quotes use the main primary text color and incoming quotes
                            // the incoming quote color. Otherwise, outgoing and incoming quotes
                            // each use their own quote color. For example, an outgoing private
                            // quote gets PRIVATE_COLOR even when a custom main color is set.
                            val color = when {
                                quoteView.isPrivate -> HcColorDelegate.PRIVATE_COLOR
                                theme.usesCustomMainColor() -> if (quoteView.author) {
                                    colors.getColor("chatArea.mainColorPrimaryTextColor")
                                } else {
                                    colors.getColor("chatArea.incomingBlockQuoteColor")
                                }
                                quoteView.author -> colors.getColor("chatArea.outcomingBlockQuoteColor")
                                else -> colors.getColor("chatArea.incomingBlockQuoteColor")
                            }
                            // The chosen color is applied at half alpha as the quote icon's
                            // drawable.
                            val drawable = createBackground(adjustAlpha(0.5f, color))
                            quoteView.quoteIcon.setImageDrawable(drawable)
                        }
                        val parts = part.nested
                        // The quote's listener was copied from this container above. It is handed
                        // to the nested view before rendering, so nested text and video views are
                        // built with it.
                        quoteView.contentView.textListener = quoteView.textListener
                        quoteView.contentView.renderParts(cid, parts)
                        addView(quoteView)
                    }
                    is MessagePart.Code -> {
                        val codeView = HcCodePartView(context).apply {
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                true
                            }
                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                        }
                        themeController?.run {
                            codeView.binding.codeText.run {
                                val texts = getMessageTheme(codeView.author, codeView.isPrivate)
                                // The code background is a drawable built from the theme's
                                // codeBackground color. The text color comes from a second
                                // getMessageTheme call with the same flags.
                                setBackground(createBackground(texts.codeBackground))
                                setTextColor(getMessageTheme(codeView.author, codeView.isPrivate).codeTextColor)
                            }
                        }
                        codeView.setCode(part.value)
                        addView(codeView)
                    }
                    is MessagePart.Article -> {
                        val articleView = HcArticlePartView(context).apply {
                            // Lets the article view report opens through onArticleClick and
                            // actions through onArticleAction.
                            innerListener = this@HcMessageView.innerListener
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            minWidth = context.dpToPx(250)
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                true
                            }
                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                            // The article is set inside apply, so the content is bound before the
                            // theming below runs.
                            setArticle(part.article)
                        }
                        themeController?.run controller@{
                            articleView.binding.run {
                                val textColor =
                                    getMessageTextColor(articleView.author, articleView.isPrivate)
                                itemMessageTextContainer.setAuthor(articleView.author)
                                itemMessageTextContainer.setPrivate(articleView.isPrivate)
                                itemMessageTextContainer.colorizeViews(this@controller)
                                message.setTextColor(textColor)
                                bubble.setBackground(
                                    getMessageBackground(articleView.author, articleView.isPrivate)
                                )
                            }
                        }
                        addView(articleView)
                    }
                    is MessagePart.Story -> {
                        val storyPartView = HcStoryPartView(context).apply {
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            minWidth = context.dpToPx(250)
                            textListener = this@HcMessageView.textListener
                            setOnLongClickListener {
                                // Inside apply, textListener refers to the story view's own
                                // property, set two lines above from this container.
                                textListener?.onPartLongClick(part)
                                true
                            }
                            author = this@HcMessageView.author
                            isPrivate = this@HcMessageView.isPrivate
                            setStory(part.type)
                        }
                        themeController?.run controller@{
                            val textColor =
                                getMessageTextColor(storyPartView.author, storyPartView.isPrivate)
                            storyPartView.binding.run {
                                itemMessageTextContainer.setAuthor(
                                    storyPartView.author
                                )
                                itemMessageTextContainer.setPrivate(storyPartView.isPrivate)
                                itemMessageTextContainer.colorizeViews(this@controller)
                                message.setTextColor(textColor)
                                bubble.background = getMessageBackground(
                                    storyPartView.author,
                                    storyPartView.isPrivate
                                )
                            }
                        }
                        addView(storyPartView)
                    }
                    is MessagePart.Video -> {
                        // The video view receives the current textSize and textListener at
                        // construction. A click reports part.videoPreview rather than part.video.
                        val preview = HcVideoPartView(
                            context,
                            part.video,
                            textSize,
                            textListener
                        ).apply {
                            layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            setOnClickListener {
                                this@HcMessageView.textListener?.onVideoClick(part.videoPreview)
                            }
                            setOnLongClickListener {
                                this@HcMessageView.textListener?.onPartLongClick(part)
                                true
                            }
                        }
                        addView(preview)
                    }
                }
            }
        }
    }

    /**
     * Callbacks for everything a rendered message can report. Part views call them directly or
     * through innerListener.
     */
    interface Listener {
        /**
         * Fired only for image parts whose image is non-null.
         */
        fun onImageClick(cid: String, uri: SUri)

        fun onVideoClick(video: VideoPreviewModel)

        fun onArticleOpen(article: MessageModel.Article)

        fun onFileClick(part: MessagePart.File)

        fun onPartAction(startId: Int, action: ActionDispatcher)

        /**
         * Fired by the long press of every part type except block quotes, whose nested parts
         * report through the nested view. Text presses that landed on a link are also excluded.
         */
        fun onPartLongClick(part: MessagePart)

        fun onLinkClick(link: Link)

        /**
         * Called by innerListener when removal is requested for the only remaining child.
         */
        fun onRemoveStateChanged(isLast: Boolean)

        fun onLinkLongClick(link: Link)

        fun onMentionClick(mention: String, action: ActionDispatcher)
    }

    class Theme(
        val textColor: Int,
        val linkColor: Int,
        val codeTextColor: Int,
        val codeBackground: Int,
        val backgroundColor: Int
    )

    /**
     * Channel from child part views back to the container; innerListener is the implementation.
     */
    interface InnerListener {
        fun onArticleClick(article: MessageModel.Article?)

        fun onArticleAction(startId: Int, view: HcArticlePartView)

        fun onViewRemove(view: View, isLast: Boolean)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
