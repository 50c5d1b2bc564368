// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the pieces a
// message is shown as (text, emoji, image, file, quote, code, ...).
package com.synevik.library.ui.models.messages

import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.utils.uri.SUri

sealed class MessagePart {

    /** Rendered markdown text. */
    class Text(
        val spanCount: Int,
        val spannable: CharSequence,
        val gravity: Int?,
    ) : MessagePart() {
        val value: CharSequence get() = spannable
    }

    /** A message made of emoji only, shown large. */
    class Emoji(val value: CharSequence) : MessagePart()

    /** An image given by its [url], or already on the device as [image]. */
    class Image(val url: String?, val image: SUri?) : MessagePart()

    class File(val file: MessageModel.File) : MessagePart() {
        val data: MessageModel.File get() = file
    }

    class Location(val location: MessageModel.Location) : MessagePart()

    class Article(val article: MessageModel.Article) : MessagePart()

    class Video(val video: String) : MessagePart() {
        var videoPreview: VideoPreviewModel = VideoPreviewModel(url = video)
    }

    /** A quote whose content is parts again. */
    class BlockQuote(val nested: List<MessagePart>) : MessagePart()

    class Code(val value: String) : MessagePart()

    /** A knowledge-base story teaser. */
    class Story(val type: Type) : MessagePart() {
        enum class Type { ARTICLE, CATEGORY }
    }
}
