package com.app.foodmandu.feature.maintenanceMode

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The maintenance screen as its presenter sees it.
 */
interface MaintenanceModeView : BaseView
