/*
 * Answers whether permissions are granted through ContextCompat and returns false for a null
 * context instead of throwing.
 */
package com.app.foodmandu.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Checks of the runtime permissions the app asks for; nothing here requests one.
 */
object PermissionUtil {
    /** True when either fine or coarse location is granted. */
    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean {
        if (context == null) return false
        // Coarse access alone is enough, so a granted position may be approximate.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Null context counts as not granted.
     */
    @JvmStatic
    fun hasCallPermission(context: Context?): Boolean =
        context != null && granted(context, Manifest.permission.CALL_PHONE)

    /**
     * Any result other than PERMISSION_GRANTED counts as not granted.
     */
    private fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
