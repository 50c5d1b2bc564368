/*
 * Holds one presenter, made lazily. The getter creates it on first read and `attach` goes through
 * that getter, while `detach` and `destroy` act only on an instance that already exists.
 */
package com.app.foodmandu.feature.base

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A fragment's presenter, as Mosby's MvpFragment keeps it: made on first use, given the fragment
 * as its view while the fragment's view exists, destroyed with the fragment.
 */
class FragmentPresenter<P : MvpPresenter<*>?>(private val create: () -> P) {

    private var instance: P? = null

    @Suppress("UNCHECKED_CAST")
    var presenter: P
        get() {
            // A `create` that returns null leaves `instance` null, so the next read calls `create`
            // again.
            if (instance == null) instance = create()
            return instance as P
        }
        set(value) {
            instance = value
        }

    @Suppress("UNCHECKED_CAST")
    fun attach(view: MvpView) {
        (presenter as MvpPresenter<MvpView>?)?.attachView(view)
    }

    fun detach() {
        instance?.detachView()
    }

    fun destroy() {
        instance?.destroy()
    }
}
