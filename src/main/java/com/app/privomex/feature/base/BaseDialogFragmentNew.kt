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

    private var presenterInstance: P? = null

    var firebaseAnalyticsHelper: FirebaseAnalyticsHelper? = null

    @Suppress("UNCHECKED_CAST")
    open var presenter: P
        get() {
            if (presenterInstance == null) presenterInstance = createPresenter()
            return presenterInstance as P
        }
        set(value) {
            presenterInstance = value
        }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    open val mvpView: V
        get() = this as V

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        (presenter as MvpPresenter<MvpView>?)?.attachView(mvpView as MvpView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenterInstance?.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterInstance?.destroy()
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

    open fun getContext2(): Context = requireContext()
}
