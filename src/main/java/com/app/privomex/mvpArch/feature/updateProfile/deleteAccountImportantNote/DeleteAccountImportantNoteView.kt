/*
 * Callback for the notes screen: the form response, plus whether to navigate or alert after
 * listing notes.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse

interface DeleteAccountImportantNoteView : BaseView {
    fun showInfoList(response: DeleteAccountFormResponse?, showAlert: Boolean)
}
