/*
 * Loads the delete-account form for the notes screen as a view action that runs only while a view
 * is attached, passing along whether the user asked to go on.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.customLocation.HomeOrDeleteAccountViewAction

/**
 * Presenter of the delete-account notes: the server's form, whose notes are listed and whose
 * hasError flag decides whether deletion may go on.
 */
class DeleteAccountImportantNotePresenter : BasePresenter<DeleteAccountImportantNoteView>() {

    /**
     * A var, so the interactor can be replaced after construction.
     */
    var interactor = DeleteAccountImportantNoteInteractor()

    /**
     * Loads the form (HomeOrDeleteAccountViewAction kind 1); [showAlert] is true when the user
     * asked to go on, so the view moves to the deletion screen or shows why it can't.
     */
    fun getDeleteAccountForm(showAlert: Boolean) {
        ifViewAttached(HomeOrDeleteAccountViewAction(1, this, showAlert))
    }
}
