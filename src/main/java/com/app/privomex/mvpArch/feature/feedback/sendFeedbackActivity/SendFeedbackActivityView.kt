package com.app.foodmandu.mvpArch.feature.feedback.sendFeedbackActivity

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The feedback activity as its presenter sees it.
 */
interface SendFeedbackActivityView : BaseView
