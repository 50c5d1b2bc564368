package com.app.foodmandu.mvpArch.feature.base

import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.base.BaseMvpFragment
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.util.Util

/**
 * Base of the app's newer MVP screens: a BaseMvpFragment whose view is a BaseView and whose
 * presenter is a BasePresenter, so each screen inherits the loading, message and network members
 * its view interface asks for, plus the progress indicator that several views show during a
 * request.
 */
abstract class MasterFragmentNew<V : BaseView, P : BasePresenter<V>?> : BaseMvpFragment<V, P>() {

    /** Shows the blocking progress dialog of a request the screen waits for. */
    open fun showProgress() {
        Util.showProgressDialog(activity)
    }

    open fun hideProgress() {
        Util.dismissProgress()
    }

    /** The same dismissal under the name the restaurant views use. */
    open fun hideProgressBar() {
        Util.dismissProgress()
    }

    /** The blocking progress dialog, under the name the payment branches use. */
    open fun showLoadingDialog() {
        Util.showProgressDialog(activity)
    }

    /** A failed request: the progress indicator goes and the message is shown. */
    open fun displayError(message: String) {
        Util.dismissProgress()
        showMessage(message)
    }

    /** Records that this screen was shown, under the given name. */
    open fun trackScreen(screenName: String) {
        trackScreenView(screenName)
    }

    /** The host activity's toolbar shows [toolbarTitle]. */
    open fun setToolbarTitle(toolbarTitle: String?) {
        (activity as? BaseMvpActivity<*, *>)?.toolbarBinding?.toolbarTitle?.text = toolbarTitle ?: ""
    }

    /**
     * The server refused the stored session: it is forgotten and the login screen opens, so the
     * user signs in again.
     */
    open fun unauthorizedAccess() {
        Util.dismissProgress()
        Util.clearSession()
        Util.promptLogin(activity)
    }
}
