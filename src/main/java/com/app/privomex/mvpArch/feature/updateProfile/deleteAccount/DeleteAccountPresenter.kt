package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount

import account.DeleteAccountViewAction
import app.api.task.TaskDispatcher
import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest
import io.reactivex.SingleSource
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the delete-account screen: the form with its reasons, and the deletion itself.
 */
class DeleteAccountPresenter : BasePresenter<DeleteAccountView>() {

    val deleteAccountInteractor = DeleteAccountInteractor()

    /** The token single that the form request chains on. */
    @Suppress("UNCHECKED_CAST")
    fun createRequest(): SingleCreate<Any> = getTokenSingle() as SingleCreate<Any>

    /** The reasons and notes of the form (DeleteAccountViewAction kind 1). */
    fun getDeleteAccountForm() {
        ifViewAttached(DeleteAccountViewAction(this, 1))
    }

    /** Deletes the account with [request]'s reason (TaskDispatcher kind 9). */
    fun deleteAccount(request: DeleteAccountRequest?) {
        if (request == null) return
        ifViewAttached(TaskDispatcher(this, request, 9))
    }

    @Suppress("UNCHECKED_CAST")
    fun deleteAccount(token: String, request: DeleteAccountRequest?): SingleSource<Any> =
        AppInfoDispatcher(this, request, 2).invoke(token) as SingleSource<Any>

    /** After the fresh guest token the form is loaded again for the guest session. */
    fun onGuestLoginSuccess() {
        getDeleteAccountForm()
    }
}
