package com.app.privomex.model.event

/**
 * Carries the search text; the field is mutable.
 */
class SearchEditTextClearEvent(var search: String)
