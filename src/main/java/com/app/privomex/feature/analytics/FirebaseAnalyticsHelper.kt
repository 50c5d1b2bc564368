/*
 * Wraps one analytics instance taken from the context. A screen view goes out as a screen_view
 * event with the name in both screen parameters, and an action goes out as a named event.
 */
package com.app.foodmandu.feature.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the app's screens and user actions to analytics. A null context (a screen already gone)
 * logs nothing.
 */
class FirebaseAnalyticsHelper(context: Context?) {
    /**
     * This is null when the context is null, and every ?. log call after it then does nothing.
     */
    private val analytics: FirebaseAnalytics? = context?.let { FirebaseAnalytics.getInstance(it) }

    /** Records that the screen with this title was shown. */
    fun logScreen(screenName: String?) {
        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("screen_class", screenName)
        analytics?.logEvent("screen_view", params)
    }

    fun logScreenView(screenName: String?) {
        logScreen(screenName)
    }

    fun trackScreenView(screenName: String?) {
        logScreen(screenName)
    }

    /** Records one user action by its event name. */
    fun logEvent(eventName: String) {
        analytics?.logEvent(eventName, Bundle())
    }

    fun logEvent(eventName: String, params: Bundle?) {
        // A null bundle is replaced by an empty one, the same as the one-argument form.
        analytics?.logEvent(eventName, params ?: Bundle())
    }
}
