package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the forgot-password dialog.
 */
class ForgotPasswordDialogRepository : BaseRepository() {

    /** Asks the server to mail a password reset; answers the server's message. */
    fun forgotPassword(token: String, request: ForgotPasswordRequest?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, request, disposables, 20))
}
