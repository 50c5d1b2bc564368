// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a file on the
// device (content:// or file://) with what the chat needs to know of it.
package com.synevik.library.utils.uri

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.Serializable

class SUri(context: Context?, val uri: Uri) : Serializable {
    /** The file's name, from the content provider or the path. */
    val name: String = context?.let { queryName(it, uri) } ?: uri.lastPathSegment.orEmpty()

    /** The file's type, such as "image/png"; "" when not known. */
    val mimeType: String = context?.contentResolver?.getType(uri).orEmpty()

    val isImage: Boolean get() = mimeType.startsWith("image/")

    override fun toString(): String = uri.toString()

    override fun equals(other: Any?): Boolean = other is SUri && other.uri == uri

    override fun hashCode(): Int = uri.hashCode()

    private companion object {
        fun queryName(context: Context, uri: Uri): String? {
            if (uri.scheme != "content") return null
            return try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) it.getString(0) else null
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
