// Stands in for the video preview library (com.gapps.library), which no registry serves: what is known
// of a video link (title, picture, player address).
package com.gapps.library.api.models.video

import java.io.Serializable

data class VideoPreviewModel(
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val videoTitle: String? = null,
    val playLink: String? = null,
    val videoHosting: String? = null,
) : Serializable {
    class Builder {
        var url: String? = null
        var thumbnailUrl: String? = null
        var videoTitle: String? = null
        var playLink: String? = null
        var videoHosting: String? = null

        fun build() = VideoPreviewModel(url, thumbnailUrl, videoTitle, playLink, videoHosting)
    }

    companion object {
        /** The title given to a link whose video could not be read. */
        const val ERROR_TITLE = "Video not found"
    }
}
