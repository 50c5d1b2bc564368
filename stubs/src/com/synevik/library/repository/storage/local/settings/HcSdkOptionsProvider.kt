// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the options the
// app started the SDK with (theme, logging).
package com.synevik.library.repository.storage.local.settings

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.options.SyneVikOptions

class HcSdkOptionsProvider(
    private val sp: SharedPreferences,
    private val gson: Gson,
) {
    /** Set by SyneVik.initialize; the theme object itself lives only in memory. */
    @Volatile
    var options: SyneVikOptions = SyneVikOptions.Builder().build()
        set(value) {
            field = value
            sp.edit().putBoolean(KEY_LOGS, value.isLoggingEnabled).apply()
        }

    fun isLoggingEnabled(): Boolean = sp.getBoolean(KEY_LOGS, false)

    private companion object {
        const val KEY_LOGS = "logs_enabled"
    }
}
