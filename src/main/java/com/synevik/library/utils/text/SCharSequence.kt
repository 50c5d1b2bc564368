/*
 * A CharSequence that renders its source text as markdown through a Markwon instance built per
 * object. Its plugins add custom visitors and theme, linkify, Coil images and :name: emoji
 * parsing. buildSpannable must be called to produce content; until then, or when the source is
 * null, the sequence is empty. While rendering, EmojiVisitor changes emojiNestingDepth, which
 * buildSpannable reads to set isEmoji. All CharSequence members read the most recently built
 * spannable.
 */
package com.synevik.library.utils.text

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.synevik.library.utils.emojify.Emoji
import com.synevik.library.utils.emojify.EmojiUtils
import com.synevik.library.utils.extensions.dpToPx
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.CodeSpan
import io.noties.markwon.core.spans.HeadingSpan
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageSizeResolverDef
import io.noties.markwon.inlineparser.InlineProcessor
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import java.util.regex.Pattern
import org.commonmark.node.CustomNode
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.SoftLineBreak

class SCharSequence(
    context: Context,
    themeHelper: MarkwonThemeHelper,
    text: String?
) : CharSequence {

    /**
     * Stays null until buildSpannable runs, and getSpannable substitutes an empty string for it.
     */
    private var spannable: SpannableString? = null

    /**
     * Gains one for each emoji node with no siblings and loses one for each emoji node that has a
     * sibling.
     */
    private var emojiNestingDepth: Int = 0

    private val markwon: Markwon

    var isEmoji: Boolean = false
        private set

    val src: String? = text

    /**
     * The Markwon instance is built once here and reused by every buildSpannable call.
     */
    init {
        val builder = Markwon.builder(context)
        builder.usePlugin(CustomPlugin(context, themeHelper))
        builder.usePlugin(LinkifyPlugin.create())
        builder.usePlugin(CoilImagesPlugin.create(context))
        builder.usePlugin(MarkwonInlineParserPlugin.create { factoryBuilder ->
            factoryBuilder.addInlineProcessor(EmojiDelimiterProcessor())
        })

        markwon = builder.build()
    }

    /**
     * Renders [src] as markdown; with [removeStyles] link, size, heading, color and code spans are dropped.
     */
    fun buildSpannable(removeStyles: Boolean): SpannableString? {
        val value = src ?: return null
        // Reset before rendering because the visitor updates the counter during toMarkdown.
        emojiNestingDepth = 0
        spannable = SpannableString(
            markwon.toMarkdown(value)
        )
        // ":smile:" alone gives depth 1, so it counts as emoji; "hi :smile:" gives -1, so it does
        // not; a depth of 0 falls back to EmojiUtils.getEmoji on the raw source.
        isEmoji = if (emojiNestingDepth != 0) {
            emojiNestingDepth == 1
        } else {
            EmojiUtils.getEmoji(value) != null
        }
        val result = getSpannable()
        // Only the listed span types are removed; the text and other spans, such as image spans,
        // stay.
        if (removeStyles) {
            val plain = SpannableString.valueOf(result)
            plain.removeSpansOfTypes(
                LinkSpan::class.java,
                RelativeSizeSpan::class.java,
                HeadingSpan::class.java,
                ForegroundColorSpan::class.java,
                CodeSpan::class.java
            )
            return plain
        }
        return result
    }

    fun getSpannable(): SpannableString = spannable ?: SpannableString.valueOf("")

    override fun get(index: Int): Char {
        val chars = getSpannable()
        // An index outside the rendered text throws IndexOutOfBoundsException.
        return if (index in chars.indices) {
            chars[index]
        } else {
            null
        }
            ?: throw IndexOutOfBoundsException()
    }

    override val length: Int
        get() = getSpannable().length

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return getSpannable().subSequence(startIndex, endIndex)
    }

    override fun toString(): String {
        return getSpannable().toString()
    }

    private class EmojiNode : CustomNode() {
        var emoji: Emoji? = null
    }

    private inner class EmojiVisitor : MarkwonVisitor.NodeVisitor<EmojiNode> {
        override fun visit(visitor: MarkwonVisitor, node: EmojiNode) {
            val emoji = node.emoji
            val emojiText = emoji?.unicode
            // An emoji without unicode appends nothing but still changes the counter.
            emojiText?.let {
                visitor.builder().append(it)
            }
            // A node with no neighbours is the only inline child of its parent, for example a
            // paragraph holding just one emoji.
            if (node.next == null && node.previous == null) {
                emojiNestingDepth++
            } else {
                emojiNestingDepth--
            }
        }
    }

    private inner class EmojiDelimiterProcessor : InlineProcessor() {
        /**
         * Matches a colon-wrapped name made of word characters and hyphens.
         */
        private val emojiPattern = Pattern.compile(":([\\w-]+):")

        override fun specialCharacter(): Char {
            return ':'
        }

        override fun parse(): Node? {
            val startPos = index
            val matched = match(emojiPattern)
            val endPos = index
            return if (matched != null) {
                // match() searches forward from the colon, so a longer advance means the match
                // began later; the index is reset to just past this colon and no node is made.
                if (endPos - startPos > matched.length) {
                    index = startPos + 1
                    null
                } else {
                    // Strips the colons, so ":smile:" looks up "smile"; names missing from
                    // emojiMap produce no node.
                    val key = matched.substring(1, matched.length - 1)
                    if (EmojiUtils.emojiMap.containsKey(key)) {
                        EmojiNode().also {
                            it.emoji = EmojiUtils.getEmoji(key)
                        }
                    } else null
                }
            } else null
        }
    }

    private inner class CustomPlugin(
        private val context: Context,
        private val themeHelper: MarkwonThemeHelper
    ) : AbstractMarkwonPlugin() {

        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            // Soft line breaks become real newlines instead of spaces.
            builder.on(
                SoftLineBreak::class.java,
                MarkwonVisitor.NodeVisitor { visitor, _
                    -> visitor.ensureNewLine() }
            )
            builder.on(EmojiNode::class.java, EmojiVisitor())
        }

        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            // Links are built as LinkSpan from the theme, the link destination and the configured
            // resolver.
            builder.setFactory(Link::class.java) { configuration, props ->
                LinkSpan(
                    configuration.theme(),
                    CoreProps.LINK_DESTINATION.require(props),
                    configuration.linkResolver()
                )
            }
        }

        override fun configureTheme(builder: MarkwonTheme.Builder) {
            builder.headingBreakHeight(0)
            builder.linkColor(themeHelper.linkColor)
            builder.codeBackgroundColor(themeHelper.codeBackgroundColor)
            builder.blockQuoteColor(themeHelper.blockQuoteColor)
            builder.thematicBreakHeight(themeHelper.htmlBreakLevel)
            // The block quote bar is 2dp wide, and the other colours and heights come from
            // themeHelper.
            builder.blockQuoteWidth(context.dpToPx(2))
        }
    }

    @Suppress("ReturnCount", "MagicNumber")
    internal class DensityImageSizeResolver : ImageSizeResolverDef() {
        /**
         * The density is read once on first use, without locking.
         */
        val densityLazy = lazy(LazyThreadSafetyMode.NONE) { Resources.getSystem().displayMetrics.density }
        override fun resolveImageSize(drawable: AsyncDrawable): Rect {
            val size = (densityLazy.value * 22).toInt()
            val rect = Rect(0, 0, size, size)
            return rect
        }
    }


    companion object {
        /**
         * Removes every span of each given type across the whole string.
         */
        fun SpannableString.removeSpansOfTypes(vararg types: Class<*>) {
            types.forEach { type ->
                getSpans(0, length, type).forEach { span ->
                    removeSpan(span)
                }
            }
        }
    }
}
