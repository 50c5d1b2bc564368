// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the size of the
// SDK's HTTP cache for this device.
package com.synevik.library.di

import android.content.Context
import android.os.StatFs

object DiskUtils {
    private const val MIN_CACHE = 5L * 1024 * 1024
    private const val MAX_CACHE = 50L * 1024 * 1024

    /** Two percent of the cache folder's disk, between 5 and 50 MiB. */
    fun getCacheSize(context: Context): Long {
        val size = try {
            StatFs(context.cacheDir.absolutePath).let { it.blockCountLong * it.blockSizeLong / 50 }
        } catch (e: IllegalArgumentException) {
            MIN_CACHE
        }
        return size.coerceIn(MIN_CACHE, MAX_CACHE)
    }
}
