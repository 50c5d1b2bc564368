package com.app.foodmandu.feature.maintenanceMode

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * The maintenance screen only shows the server's message, so its presenter makes no requests.
 */
class MaintenanceModePresenter : BasePresenter<MaintenanceModeView>()
