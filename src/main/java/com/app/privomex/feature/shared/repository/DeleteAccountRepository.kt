package com.app.foodmandu.feature.shared.repository

import app.api.task.ApiSingleTask
import app.api.task.PresenterTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the delete-account screen: the form of reasons it shows, and the deletion.
 */
class DeleteAccountRepository : BaseRepository() {

    /** The form (DeleteAccountFormResponse) the user fills in before deleting the account. */
    fun getDeleteForm(token: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(PresenterTask(this, 25, token, disposables))

    /** Deletes the signed-in account; the answer is the server's message. */
    fun deleteAccount(token: String, request: DeleteAccountRequest?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, request, disposables, 7))
}
