// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: message texts to
// the parts the chat shows (text, emoji, images, videos).
package com.synevik.library.repository.models.mappers.messages.content

import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.TextParserFactory
import com.synevik.library.repository.models.mappers.messages.utils.TextBundle
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.utils.text.PatternPartsBuilder
import java.util.regex.Pattern

class TextBundleToMessagePartMapper(val textParsingTools: TextParsingTools) {
    fun map(bundle: TextBundle): List<MessagePart> {
        if (bundle.text.isBlank()) return emptyList()
        val builder = PatternPartsBuilder(textParsingTools)
        builder.addPartPattern(IMAGE, MessagePart.Image::class.java)
        builder.addPartPattern(VIDEO, MessagePart.Video::class.java)
        return builder.buildParts(bundle.text, bundle.senderRole)
    }

    fun map(text: String, from: MessageModel.From): List<MessagePart> = map(textParsingTools.parseText(text, from))

    private companion object {
        val IMAGE: Pattern = Pattern.compile("""!\[[^\]]*\]\((.*?)\s*("(?:.*[^"])")?\s*\)""")
        val VIDEO: Pattern = Pattern.compile("""(?:<|&lt;)iframe.+?(?:<|&lt;)/iframe(?:>|&gt;)""")
    }
}

class NContentItemToMessageContentMapper(
    private val textParserFactory: TextParserFactory,
    private val textBundleMapper: TextBundleToMessagePartMapper,
) {
    /** The parts of a text written by [from], its placeholders written out first. */
    fun map(text: String, from: MessageModel.From): List<MessagePart> =
        textBundleMapper.map(textParserFactory.replacePlaceholders(text), from)
}
