package com.app.foodmandu.model.event

/**
 * Posted when the cart changed, so open screens refresh their cart bar and counts.
 */
class CartChangeEvent
