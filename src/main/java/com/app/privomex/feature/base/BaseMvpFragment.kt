/*
 * Gives each MVP fragment a presenter that `createPresenter` makes lazily and a
 * `FragmentPresenter` holds. The lifecycle callbacks drive that holder in a fixed order: attach in
 * `onViewCreated`, detach in `onDestroyView`, destroy in `onDestroy`. A fragment's view can be
 * destroyed and made again while the fragment lives, so one presenter may be attached and detached
 * several times before it is destroyed once. The other members pass loading, messages, network
 * checks and screen tracking on to `Util` and Firebase Analytics.
 */
package com.app.foodmandu.feature.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.app.foodmandu.util.Util
import com.google.firebase.analytics.FirebaseAnalytics
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Base of the app's MVP fragments, in the manner of Mosby's MvpFragment: the presenter is made on
 * first use, the fragment is attached as its view once its view exists and detached when the
 * view goes. It also offers the loading, message and network helpers that the views share.
 */
abstract class BaseMvpFragment<V : MvpView?, P : MvpPresenter<*>?> : Fragment(), MvpView {

    /**
     * The lambda puts off `createPresenter` until the presenter is first read, so it does not run
     * while this base class is still being constructed.
     */
    private val presenterHolder = FragmentPresenter { createPresenter() }

    open var presenter: P
        get() = presenterHolder.presenter
        set(value) {
            // Replacing the held presenter does not detach or destroy the one it had.
            presenterHolder.presenter = value
        }

    abstract fun createPresenter(): P

    /**
     * The cast is unchecked because `V` is erased, so a subclass that does not implement `V` gets
     * no error here.
     */
    @Suppress("UNCHECKED_CAST")
    open val mvpView: V
        get() = this as V

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here and detaching in `onDestroyView` pairs the presenter with each view the
        // fragment creates.
        presenterHolder.attach(mvpView as MvpView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenterHolder.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view has already been destroyed by now, so detach has run before destroy.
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

    open fun isNetworkAvailable(): Boolean = Util.isNetworkAvailable(context)

    open fun getContext2(): Context = requireContext()

    /** Records that this screen was shown, under the given name. */
    open fun setScreenName(screenName: String) {
        trackScreenView(screenName)
    }

    open fun trackScreenView(screenName: String) {
        // A fragment without a context logs nothing.
        val ctx = context ?: return
        val params = Bundle()
        params.putString("screen_name", screenName)
        FirebaseAnalytics.getInstance(ctx).logEvent("screen_view", params)
    }
}
