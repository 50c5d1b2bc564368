/*
 * Drives a FragmentPresenter holder from the dialog's lifecycle: it attaches after the view is
 * created, detaches when the view is torn down, and destroys with the fragment. Because the holder
 * is a field, it outlives each view, so a recreated view is attached to it again. The loading,
 * message and network helpers go straight to Util with the dialog's activity or context.
 */
package com.app.foodmandu.feature.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.util.Util
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Base of the app's MVP dialogs, like [BaseMvpFragment] for a DialogFragment: the presenter is
 * made on first use and the dialog is its view while the dialog's view exists.
 */
abstract class BaseDialogFragmentNew<V : MvpView?, P : MvpPresenter<*>?> : DialogFragment(), MvpView {

    private val presenterHolder = FragmentPresenter { createPresenter() }

    var firebaseAnalyticsHelper: FirebaseAnalyticsHelper? = null

    open var presenter: P
        get() = presenterHolder.presenter
        set(value) {
            presenterHolder.presenter = value
        }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    open val mvpView: V
        get() = this as V

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the dialog's view exists before the presenter is given its
        // view.
        presenterHolder.attach(mvpView as MvpView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is detached on every view teardown, while the holder lives on until onDestroy.
        presenterHolder.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterHolder.destroy()
    }

    open fun showLoading() {
        Util.showProgressDialog(activity)
    }

    open fun hideLoading() {
        Util.dismissProgress()
    }

    open fun showMessage(message: String?) {
        Util.showToast(context, message)
    }

    open fun hasNetwork(): Boolean = Util.isNetworkAvailable(context)

    /**
     * Unlike context, this throws IllegalStateException when the fragment is not attached.
     */
    open fun getContext2(): Context = requireContext()
}
