package com.app.foodmandu.model.event

/**
 * Posted when an order changed on its detail screen, so the order history reloads.
 */
class OrderDetailEvent
