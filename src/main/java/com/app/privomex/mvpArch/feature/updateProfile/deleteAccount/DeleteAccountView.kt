/*
 * Callbacks the delete-account presenter uses: one for the loaded reason form and one for a
 * completed deletion.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse

interface DeleteAccountView:BaseView {
    fun showFormResponse(response: DeleteAccountFormResponse?)
    fun showDeleteSuccess(generalSuccessResponse: GeneralSuccessResponse)
}
