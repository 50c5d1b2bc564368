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
    @JvmField
    var disposables: CompositeDisposable? = null

    /**
     * The same container as disposables, under the name some callers use; set together with it.
     */
    @JvmField
    var compositeDisposable: CompositeDisposable? = null

    override fun detachView() {
        // Disposes all pending work when the view goes away; a disposed container never reuses its
        // entries.
        disposables?.dispose()
        super.detachView()
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // Created fresh on every attach because a disposed CompositeDisposable disposes anything
        // added to it afterwards.
        disposables = CompositeDisposable()
        compositeDisposable = disposables
    }

    /**
     * Built anew on each read; the context is null when no view is attached.
     */
    val tokenSingle
        @JvmName("tokenSingleOf") get() = TokenUtil.createTokenSingle(view?.getContext2())

    fun getTokenSingle() = tokenSingle

    fun prepareRequest() = tokenSingle

    /**
     * Runs the action with the view if one is attached. Unlike Mosby's own (protected) form, it
     * can be called from outside the presenter, with an action written for any supertype of the
     * view.
     */
    @JvmName("ifViewAttachedPublic")
    @Suppress("UNCHECKED_CAST")
    fun ifViewAttached(action: MvpBasePresenter.ViewAction<*>) {
        val attached = view ?: return
        (action as MvpBasePresenter.ViewAction<V>).run(attached)
    }
}
