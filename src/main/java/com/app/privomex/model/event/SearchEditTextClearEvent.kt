/*
 * Event object that carries one mutable search string.
 */
package com.app.foodmandu.model.event

class SearchEditTextClearEvent(var search: String)
