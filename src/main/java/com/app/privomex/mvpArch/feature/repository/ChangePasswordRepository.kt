package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the change-password screen.
 */
class ChangePasswordRepository : BaseRepository() {

    /** Changes the signed-in user's password; answers the server's message. */
    fun changePassword(token: String, request: ChangePasswordRequest?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, request, disposables, 18))
}
