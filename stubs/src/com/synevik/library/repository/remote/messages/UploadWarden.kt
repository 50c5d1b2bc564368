// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: uploads the files
// the user attaches to the chat server's file store, and remembers each upload in the database.
package com.synevik.library.repository.remote.messages

import android.content.Context
import android.net.Uri
import com.google.gson.JsonParser
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.storage.database.models.chat.files.DFile
import com.synevik.library.utils.hcAppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.util.Collections

class UploadWarden(
    private val context: Context,
    private val filesDao: FilesDao,
    private val messageSenderCache: MessageSenderCache,
) {
    /** Sources of the files of messages on their way, so they are not removed meanwhile. */
    val attachmentUrls: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    private val client = OkHttpClient()

    /** Uploads the file at [source] (a content:// or file:// address) and returns where the server keeps it. */
    suspend fun upload(source: String, name: String, type: String): String = withContext(Dispatchers.IO) {
        filesDao.getFileByUri(source)?.takeIf { it.status == DFile.Status.DONE }?.let { return@withContext it.url }
        val bytes = read(source)
        filesDao.insertFile(DFile(source, name, "", bytes.size.toLong(), "", type, DFile.Status.UPLOADING))
        try {
            val url = post(name, type, bytes)
            filesDao.insertFile(DFile(source, name, url.substringAfterLast('/'), bytes.size.toLong(), url, type, DFile.Status.DONE))
            url
        } catch (e: IOException) {
            filesDao.updateStatus(source, DFile.Status.ERROR)
            throw e
        } finally {
            attachmentUrls.remove(source)
        }
    }

    private fun read(source: String): ByteArray {
        val uri = Uri.parse(source)
        return if (uri.scheme == null || uri.scheme == "file") {
            File(uri.path ?: source).readBytes()
        } else {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IOException("Can't read $source")
        }
    }

    private fun post(name: String, type: String, bytes: ByteArray): String {
        val server = hcAppState.serverUrl ?: throw IOException("No file server set")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", name, bytes.toRequestBody(type.ifEmpty { "application/octet-stream" }.toMediaTypeOrNull()))
            .build()
        val request = Request.Builder().url(server.trimEnd('/') + "/sdk/files").post(body).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Upload failed: HTTP ${response.code}")
            val json = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
            return json.get("url").asString
        }
    }
}
