/*
 * Adds to `BaseView` only the error callback of the quick-push location request.
 */
package com.app.foodmandu.feature.bottomNav

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The main screen as its presenter sees it.
 */
interface MainActivityView : BaseView {
    fun handleQuickPushLocationApiError(error: Throwable?)
}
