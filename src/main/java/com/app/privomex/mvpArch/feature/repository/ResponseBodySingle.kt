/*
 * Turns a Retrofit response call into a Single of its body, for repositories that need no handler
 * of their own. The call is put on the usual schedulers inside Single.create, so nothing is sent
 * until the Single is subscribed.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

/**
 * Runs [call] on the usual schedulers and answers its body; a failed response answers the error
 * that BaseRepository.createError makes of the server's message. The request is kept in
 * [disposables] so that clearing them cancels it.
 */
fun BaseRepository.responseBody(call: Single<out Response<*>>?, disposables: CompositeDisposable?): Single<Any> {
    return Single.create { emitter ->
        val request = call?.applySchedulers()
        if (request == null) {
            // A null call fails at once with a generic message.
            emitter.onError(Throwable("Something went wrong. Please try again."))
            return@create
        }
        val disposable = request.subscribe({ response ->
            val body = response.body()
            // A success code with a null body also takes the error branch.
            if (response.isSuccessful && body != null) {
                emitter.onSuccess(body)
            } else {
                val error = BaseRepository.createError(response.code(), response.errorBody()?.string())
                // When createError gives no error, the message is just the status code, for
                // example "500".
                emitter.onError(error ?: Throwable(response.code().toString()))
            }
        }, { error -> emitter.onError(error) })
        disposables?.add(disposable)
    }
}
