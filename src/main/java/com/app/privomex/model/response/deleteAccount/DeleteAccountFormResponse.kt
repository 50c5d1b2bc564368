package com.app.foodmandu.model.response.deleteAccount

/**
 * The delete-account form: the reasons to choose from, the notes to read first, and whether the
 * account can be deleted now (hasError with the alert message when it cannot).
 */
class DeleteAccountFormResponse(
    var reasonList: List<DeleteReason>? = null,
    var infoList: List<InfoList>? = null,
    var hasError: Boolean? = null,
    var alertMessage: String? = null
)

/**
 * One reason offered for deleting the account: its code (sent back) and text.
 */
class DeleteReason(
    var reasonCode: String? = null,
    var reason: String? = null
)
