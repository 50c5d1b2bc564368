package com.app.foodmandu.model

/**
 * One entry of a display list: its type (for example "PENDINGORDERS") and the text shown for it.
 */
class DisplayPair(
    var type: String? = null,
    var value: String? = null
)
