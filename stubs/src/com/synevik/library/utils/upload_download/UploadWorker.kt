// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: uploads a file
// of a message in the background (WorkManager), for the chat's files sent while the app goes away.
package com.synevik.library.utils.upload_download

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.synevik.library.core.SyneVik
import com.synevik.library.repository.remote.messages.UploadWarden
import kotlinx.coroutines.runBlocking

class UploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /** Last upload progress reported, 0 to 1. */
    @Volatile
    var progress: Float = 0f

    override fun doWork(): Result {
        val source = inputData.getString(KEY_SOURCE) ?: return Result.failure()
        if (!SyneVik.isInitialized()) return Result.retry()
        val warden = SyneVik.koin.get<UploadWarden>()
        return try {
            val url = runBlocking {
                warden.upload(source, inputData.getString(KEY_NAME).orEmpty(), inputData.getString(KEY_TYPE).orEmpty())
            }
            progress = 1f
            Result.success(Data.Builder().putString(KEY_URL, url).build())
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        const val KEY_SOURCE = "source"
        const val KEY_NAME = "name"
        const val KEY_TYPE = "type"
        const val KEY_URL = "url"
    }
}
