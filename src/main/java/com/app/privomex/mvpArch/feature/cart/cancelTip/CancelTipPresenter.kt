package com.app.foodmandu.mvpArch.feature.cart.cancelTip

import app.canceltip.CancelTipResultHandler

/**
 * Presenter of the cancel-tip dialog. The request itself is started by the dialog's confirm
 * action; its outcome comes back through [callBack].
 */
class CancelTipPresenter(@JvmField val view: CancelTipDialogFragment) {
    val interactor = CancelTipInteractor()

    /** Shows the server's message, or the error, in a dialog over the cancel-tip screen. */
    val callBack = CallBack()

    inner class CallBack {
        fun showMessage(message: String) {
            CancelTipResultHandler(this@CancelTipPresenter, 0).invoke(message)
        }

        fun showErrorMessage(error: Throwable) {
            CancelTipResultHandler(this@CancelTipPresenter, 1).invoke(error)
        }
    }
}
