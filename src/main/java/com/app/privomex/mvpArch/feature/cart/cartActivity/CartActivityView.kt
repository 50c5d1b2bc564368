package com.app.foodmandu.mvpArch.feature.cart.cartActivity

import com.app.foodmandu.feature.base.BaseActivityView

/**
 * The cart host screen; its fragments talk to their own presenters, so the activity needs no
 * callbacks of its own.
 */
interface CartActivityView : BaseActivityView
