package com.app.foodmandu.mvpArch.feature.cart.cartActivity

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Presenter of the cart host screen. The cart list and the single-vendor cart load their data
 * through their own presenters, so this one only keeps the view attached.
 */
class CartActivityPresenter : MvpBasePresenter<CartActivityView>()
