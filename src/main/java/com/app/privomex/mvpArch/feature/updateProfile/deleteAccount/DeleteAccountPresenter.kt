/*
 * Drives the delete-account screen. The form and the deletion are view actions that run only while
 * a view is attached, and AppInfoDispatcher builds the deletion request from the token. After the
 * server confirms, onAccountDeleted ends the session, starts a guest login and shows the server's
 * message. onGuestLoginSuccess announces the new guest state on the default EventBus.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount

import account.DeleteAccountViewAction
import app.api.task.TaskDispatcher
import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.http.GuestLoginHttpService
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.Util
import io.reactivex.SingleSource
import io.reactivex.internal.operators.single.SingleCreate
import org.greenrobot.eventbus.EventBus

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
        // A null request sends nothing and runs no view action.
        if (request == null) return
        ifViewAttached(TaskDispatcher(this, request, 9))
    }

    /**
     * Builds the deletion request from the token; the cast lets it be chained after the token
     * single.
     */
    @Suppress("UNCHECKED_CAST")
    fun deleteAccount(token: String, request: DeleteAccountRequest?): SingleSource<Any> =
        AppInfoDispatcher(this, request, 2).invoke(token) as SingleSource<Any>

    /**
     * The account is gone on the server: its session ends, the stored user and addresses are wiped
     * (DeleteAccountViewAction kind 0) and a guest token is taken, which [view] hears; then the
     * view shows the server's message.
     */
    fun onAccountDeleted(view: DeleteAccountView, response: GeneralSuccessResponse) {
        // The session is cleared before the wipe and before the guest login starts.
        Util.clearSession()
        ifViewAttached(DeleteAccountViewAction(this, 0))
        // The listener is the view only if the view implements GuestLoginHttpListener; otherwise
        // it is null.
        GuestLoginHttpService().also { it.listener = view as? GuestLoginHttpListener }.start()
        // Runs right after start() returns, without waiting for the guest login's answer.
        view.showDeleteSuccess(response)
    }

    /** The app is a guest's again: the screens that show who is signed in are told. */
    fun onGuestLoginSuccess() {
        EventBus.getDefault().post(LoginEvent())
    }
}
