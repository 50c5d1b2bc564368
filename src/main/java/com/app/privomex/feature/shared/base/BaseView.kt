/*
 * View contract for presenters: loading toggles, message display, network check and an Android
 * Context.
 */
package com.app.foodmandu.feature.shared.base

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpView

interface BaseView : MvpView {
    fun showLoading()

    fun hideLoading()

    fun showMessage(message: String?)

    fun hasNetwork(): Boolean

    fun getContext2(): Context
}
