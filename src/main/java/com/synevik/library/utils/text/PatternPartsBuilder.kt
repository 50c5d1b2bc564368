/*
 * Splits a message string into an ordered list of MessagePart objects. Patterns added with
 * addPartPattern tag matched ranges with a part class, and their start and end offsets are
 * collected as boundaries in a sorted set. Each pair of neighbouring boundaries becomes one
 * segment, built according to its tagged class or as Text by default. Text and iframe-link
 * segments are rendered through textParsingTools with the sender's role.
 */
package com.synevik.library.utils.text

import com.gapps.library.utils.isVideoUrl
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import java.util.regex.Pattern

class PatternPartsBuilder(
    private val textParsingTools: TextParsingTools,
) {

    private class PartPatternItem(
        val pattern: Pattern,
        val partClass: Class<*>
    )

    private val partPatternItems = arrayListOf<PartPatternItem>()
    private val regexPatterns = arrayListOf<Pattern>()
    /**
     * Segments that no pattern tagged are built as this class.
     */
    private var defaultPartClass: Class<*> = MessagePart.Text::class.java

    fun buildParts(
        text: String,
        senderRole: MessageModel.From
    ): List<MessagePart> {

        // Seeding 0 makes the first segment start at the beginning of the text, and the sorted set
        // drops duplicate boundaries.
        val indexes = sortedSetOf(0)
        // Keys are start..end, where end is matcher.end() and so exclusive; the lookup below
        // builds keys the same way.
        val taggedIndexes = mutableMapOf<IntRange, Class<*>>()

        val ignorePartItems = regexPatterns.flatMap {
            it.toRegex().findAll(text).map { it.range }.toList()
        }

        partPatternItems.forEach {
            val matcher = it.pattern.matcher(text)
            while (matcher.find()) {
                val matchedStart = matcher.start()
                val matchedEnd = matcher.end()
                val matchedRange = matchedStart..matchedEnd

                // A match is skipped only if both of its ends fall inside one ignore range.
                val isIgnored = ignorePartItems.any {
                    matchedRange.first in it && matchedRange.last in it
                }
                if (!isIgnored) {
                    indexes.add(matchedStart)
                    indexes.add(matchedEnd)

                    // If a later pattern matches the same range, it overwrites the earlier class.
                    taggedIndexes[matchedRange] = it.partClass

                    // For strictly nested ranges the inner boundaries are dropped; e.g. outer
                    // 2..20 and inner 5..10 leave boundaries 2 and 20, giving one segment tagged
                    // with the outer class. The new range's own entry never passes these strict
                    // checks.
                    taggedIndexes.forEach { (iterateRange, _) ->
                        if (iterateRange.first > matchedRange.first
                            && iterateRange.last < matchedRange.last
                        ) {
                            indexes.remove(iterateRange.first)
                            indexes.remove(iterateRange.last)
                        }
                        if (iterateRange.first < matchedRange.first
                            && iterateRange.last > matchedRange.last
                        ) {
                            indexes.remove(matchedRange.first)
                            indexes.remove(matchedRange.last)
                        }
                    }
                }
            }
        }


        // This closes the last segment; for a text of length 30 with boundaries {0,5,12}, the
        // pairs are (0,5), (5,12) and (12,30).
        if (indexes.last() != text.length) {
            indexes.add(text.length)
        }

        val parts: List<MessagePart?> = indexes.zipWithNext()
            .flatMap<Pair<Int, Int>, MessagePart?> {
                val range = it.first until it.second
                // Untagged gaps between matches miss here and fall back to the default class.
                val partClass = taggedIndexes[it.first..it.second] ?: defaultPartClass

                val contentRaw = text.substring(range)
                val contentStripped = contentRaw.trim()

                listOf(
                    when {
                        // File, Article and Location parts are built with empty models; the
                        // segment's text is not used for them.
                        partClass == MessagePart.File::class.java -> {
                            MessagePart.File(MessageModel.File())
                        }
                        partClass == MessagePart.Article::class.java -> {
                            MessagePart.Article(MessageModel.Article())
                        }
                        partClass == MessagePart.Location::class.java -> {
                            MessagePart.Location(MessageModel.Location(0.0, 0.0))
                        }
                        partClass == MessagePart.Video::class.java -> {
                            // Accepts iframe markup written with either literal or HTML-escaped
                            // angle brackets.
                            val videoRegex =
                                "(?:<|&lt;)iframe.+((?<=src=\").*?(?=[\"])).+(?:<|&lt;)\\/iframe(?:>|&gt;)".toRegex()
                            val iframeParamsRegex =
                                """((?<=src=").*?(?=["]))|((?<=title=").*?(?=["]))""".toRegex()
                            val isIframe = videoRegex.matches(contentStripped)
                            return@flatMap if (isIframe) {
                                val values = iframeParamsRegex.find(contentStripped)
                                // Group 1 is the src value and group 2 the title value; a blank or
                                // missing title falls back to a fixed label.
                                val videoLink = values?.groups?.get(1)?.value.orEmpty()
                                val linkName = values?.groups?.get(2)?.value
                                    .takeIf { !it.isNullOrBlank() } ?: "\uD83C\uDF10 Iframe"

                                // A src that isVideoUrl accepts becomes a Video part; any other
                                // src is rendered as a markdown link inside a Text part.
                                if (videoLink.isVideoUrl()) {
                                    listOf(MessagePart.Video(videoLink))
                                } else {
                                    val mdContent = "[$linkName]($videoLink)"
                                    val parsedContent =
                                        textParsingTools.parse(mdContent, senderRole)
                                    listOf(
                                        MessagePart.Text(
                                            spanCount = 1,
                                            spannable = parsedContent.getSpannable(),
                                            gravity = null
                                        )
                                    )
                                }
                            } else {
                                // Content that is not iframe markup is used directly as the video
                                // link.
                                listOf(MessagePart.Video(contentStripped))
                            }
                        }
                        partClass == MessagePart.Image::class.java -> {
                            val content = if ("""!\[[^\]]*\]\((.*?)\s*("(?:.*[^"])")?\s*\)"""
                                    .toRegex()
                                    .matches(contentStripped)
                            ) {
                                """!\[[^\]]*\]\((.*?)\s*("(?:.*[^"])")?\s*\)"""
                                    .toRegex()
                                    .find(contentStripped)
                                    ?.groups
                                    ?.get(1)
                                    ?.value ?: contentStripped
                            } else {
                                contentStripped
                            }
                            MessagePart.Image(content, null)
                        }
                        partClass == MessagePart.Text::class.java -> {
                            // A segment whose rendering isEmoji reports as emoji becomes an Emoji
                            // part instead of Text.
                            val md = textParsingTools.parse(contentStripped, senderRole)
                            (
                                if (md.isEmoji) {
                                    MessagePart.Emoji(md.getSpannable())
                                } else {
                                    MessagePart.Text(
                                        spanCount = 1,
                                        spannable = md.getSpannable(),
                                        gravity = null
                                    )
                                }
                            )
                        }
                        else -> null
                    }
                )
            }

        // Segments with a class that no branch handles produce null and are dropped here.
        return parts.filterNotNull()
    }

    /**
     * Patterns are applied in the order they are added, which decides overwrites and nesting.
     */
    fun addPartPattern(pattern: Pattern, partClass: Class<*>) {
        partPatternItems += PartPatternItem(pattern, partClass)
    }

}
