package com.app.foodmandu.model.orderHistoryDetail

import java.io.Serializable

/**
 * The cancel-order section of an order's detail, passed on to the detail screen as the reply
 * gives it.
 */
class CancelOrder : Serializable
