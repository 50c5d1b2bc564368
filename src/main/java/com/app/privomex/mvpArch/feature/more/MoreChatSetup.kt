/*
 * Reads the More screen's state once. When it holds SyneVikCredentials it starts the support chat
 * with them; any other value, null included, returns without doing anything.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.content.Context
import androidx.compose.runtime.State
import com.app.foodmandu.feature.bottomNav.home.HelpcrunchInitializerUtil
import com.app.foodmandu.model.SyneVikCredentials

/**
 * Starts the support chat with the credentials the More screen's second state holds, so that the
 * chat row opens at once; nothing happens until they have been read.
 */
fun handleSecondary(state: State<Any?>, context: Context) {
    val credentials = state.value as? SyneVikCredentials ?: return
    HelpcrunchInitializerUtil.initialize(context, credentials)
}
