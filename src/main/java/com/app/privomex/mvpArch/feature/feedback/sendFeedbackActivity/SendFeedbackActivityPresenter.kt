package com.app.foodmandu.mvpArch.feature.feedback.sendFeedbackActivity

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * The feedback activity only hosts the feedback screen, so its presenter makes no requests.
 */
class SendFeedbackActivityPresenter : BasePresenter<SendFeedbackActivityView>()
