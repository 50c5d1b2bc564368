package com.app.foodmandu.mvpArch.feature.orderHistory

/**
 * A product row's favourite action: the new favourite flag and the product's id.
 */
typealias ProductActionCallback = (Boolean, Int?) -> Unit
