// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the debug
// switches of the chat ("hc.sdk.settings.a").
package com.synevik.library.repository.storage.local.settings

import android.content.SharedPreferences
import com.google.gson.Gson

data class AdvancedSettings(
    val loggerEnabled: Boolean = false,
    val debugEnabled: Boolean = false,
)

interface AdvancedSettingsRepository {
    fun get(): AdvancedSettings
}

class SpAdvancedSettingsRepository(
    private val preferences: SharedPreferences,
    private val gson: Gson,
) : AdvancedSettingsRepository {
    override fun get(): AdvancedSettings = AdvancedSettings(
        loggerEnabled = preferences.getBoolean(KEY_LOGGER, false),
        debugEnabled = preferences.getBoolean(KEY_DEBUG, false),
    )

    companion object {
        const val KEY_LOGGER = "enable_logger_chat"
        const val KEY_DEBUG = "enable_debug"
    }
}
