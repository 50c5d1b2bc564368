// Stands in for the video preview library (com.gapps.library), which no registry serves: reads a video
// page's oEmbed data (title, picture) for the chat's video previews.
package com.gapps.library.api

import android.content.Context
import com.gapps.library.api.models.video.VideoPreviewModel
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class VideoService(builder: Builder) {
    private val client: OkHttpClient = builder.httpClient ?: OkHttpClient()
    private val cache = HashMap<String, VideoPreviewModel>()
    private val cacheEnabled = builder.isCacheEnabled

    class Builder {
        var context: Context? = null
        var httpClient: OkHttpClient? = null
        var isCacheEnabled: Boolean = true
        var isLogEnabled: Boolean = false
    }

    /** The preview of [url] (blocking: call off the main thread); an unreadable link gives an error title. */
    fun loadVideoPreview(url: String): VideoPreviewModel {
        if (cacheEnabled) synchronized(cache) { cache[url] }?.let { return it }
        val preview = try {
            val endpoint = oEmbedEndpoint(url) ?: return VideoPreviewModel(url = url, videoTitle = VideoPreviewModel.ERROR_TITLE)
            client.newCall(Request.Builder().url(endpoint).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    VideoPreviewModel(url = url, videoTitle = VideoPreviewModel.ERROR_TITLE)
                } else {
                    val json = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
                    VideoPreviewModel(
                        url = url,
                        thumbnailUrl = json.get("thumbnail_url")?.asString,
                        videoTitle = json.get("title")?.asString,
                        playLink = url,
                        videoHosting = json.get("provider_name")?.asString,
                    )
                }
            }
        } catch (e: Exception) {
            VideoPreviewModel(url = url, videoTitle = VideoPreviewModel.ERROR_TITLE)
        }
        if (cacheEnabled) synchronized(cache) { cache[url] = preview }
        return preview
    }

    private fun oEmbedEndpoint(url: String): String? {
        val host = url.toHttpUrlOrNull()?.host ?: return null
        val base = when {
            host.contains("youtube") || host.contains("youtu.be") -> "https://www.youtube.com/oembed"
            host.contains("vimeo") -> "https://vimeo.com/api/oembed.json"
            else -> return null
        }
        return "$base?format=json&url=" + java.net.URLEncoder.encode(url, "UTF-8")
    }
}
