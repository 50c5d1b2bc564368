package com.app.foodmandu.feature.shared.base

import com.app.foodmandu.network.TokenUtil
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * Base presenter that ties an Rx disposable container to the attached view's lifetime.
 */
open class BasePresenter<V : BaseView> : MvpBasePresenter<V>() {
    /**
     * Null until the first attachView, so callers must use safe calls before then.
     */
    var disposables: CompositeDisposable? = null

    override fun b() {
        // Disposes all pending work when the view goes away; a disposed container never reuses its
        // entries.
        disposables?.dispose()
        super.b()
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // Created fresh on every attach because a disposed CompositeDisposable disposes anything
        // added to it afterwards.
        disposables = CompositeDisposable()
    }

    /**
     * Built anew on each read; the context is null when no view is attached.
     */
    val tokenSingle
        get() = TokenUtil.createTokenSingle(view?.getContext2())
}
