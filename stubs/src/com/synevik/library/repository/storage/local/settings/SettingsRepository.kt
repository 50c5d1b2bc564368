// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the widget
// settings from the server, the knowledge-base locale, and the theme the app chose.
package com.synevik.library.repository.storage.local.settings

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.repository.models.remote.config.SdkSettings
import com.synevik.library.utils.theme_controller.ThemeController

interface SettingsRepository : ThemeController.DefaultThemeProvider {
    fun get(): SdkSettings

    fun save(settings: SdkSettings)

    var kbLocale: String?

    var kbPrimaryLocale: String?
}

class SpSettingsRepository(
    private val sp: SharedPreferences,
    private val gson: Gson,
    private val defaultSettings: HcSdkOptionsProvider,
) : SettingsRepository {

    override fun get(): SdkSettings =
        sp.getString(KEY_SETTINGS, null)?.let { gson.fromJson(it, SdkSettings::class.java) } ?: SdkSettings()

    override fun save(settings: SdkSettings) {
        sp.edit().putString(KEY_SETTINGS, gson.toJson(settings)).apply()
    }

    override var kbLocale: String?
        get() = sp.getString(KEY_KB_LOCALE, null)
        set(value) = sp.edit().putString(KEY_KB_LOCALE, value).apply()

    override var kbPrimaryLocale: String?
        get() = sp.getString(KEY_KB_PRIMARY_LOCALE, null)
        set(value) = sp.edit().putString(KEY_KB_PRIMARY_LOCALE, value).apply()

    /** The theme the app passed in its options, else the SDK's default one. */
    override fun defaultTheme(): HCTheme = defaultSettings.options.theme

    private companion object {
        const val KEY_SETTINGS = "settings"
        const val KEY_KB_LOCALE = "kb_locale"
        const val KEY_KB_PRIMARY_LOCALE = "kb_primary_locale"
    }
}
