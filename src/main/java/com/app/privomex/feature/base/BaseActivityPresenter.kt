package com.app.foodmandu.feature.base

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Presenter of a host screen (login, menu search): the fragments it shows load their own data,
 * so it only keeps the view attached.
 */
open class BaseActivityPresenter : MvpBasePresenter<BaseActivityView>()
