// Stands in for the video preview library (com.gapps.library), which no registry serves: recognises
// links of the video sites it can preview.
package com.gapps.library.utils

private val VIDEO_HOSTS = listOf("youtube.com", "youtu.be", "vimeo.com", "dailymotion.com", "facebook.com/watch")

/** True for a link to a video page of a known site. */
fun String.isVideoUrl(): Boolean {
    val lower = lowercase()
    return (lower.startsWith("http://") || lower.startsWith("https://")) && VIDEO_HOSTS.any { lower.contains(it) }
}
