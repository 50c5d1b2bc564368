package com.app.foodmandu.model.response.deleteAccount

/**
 * One note shown before the account is deleted.
 */
class InfoList(
    var info: String? = null
)
