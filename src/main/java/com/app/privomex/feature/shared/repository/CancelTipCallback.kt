package com.app.foodmandu.feature.shared.repository

/**
 * The rider-tip cancel request's handler under the name its senders use: it emits the server's
 * MsgText, or fails with it.
 */
typealias CancelTipCallback = RiderTipCancelHandler
