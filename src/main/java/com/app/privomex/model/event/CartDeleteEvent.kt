package com.app.foodmandu.model.event

/**
 * Posted when a cart has been deleted, so the store screens clear their cart state.
 */
class CartDeleteEvent
