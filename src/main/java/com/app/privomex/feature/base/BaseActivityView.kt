/*
 * Adds one hook to MvpView; its empty default lets implementers override it only when needed.
 */
package com.app.foodmandu.feature.base

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View of a host screen whose fragments do the work; the only thing a presenter may ask of it is
 * to hide the toolbar's action button.
 */
interface BaseActivityView : MvpView {
    fun hideToolbarButton() {}
}
