package com.app.foodmandu.network

import android.content.Context

import androidx.work.impl.AuthTokenOnSubscribe

import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleCreate

object TokenUtil {
    /**
     * Wraps AuthTokenOnSubscribe for this context in a SingleCreate.
     */
    fun createTokenSingle(context: Context?): SingleCreate<String> {
        return SingleCreate(AuthTokenOnSubscribe(context))
    }

    /**
     * Runs the token check once more with nobody waiting for the answer, so that an expired
     * session is renewed before the caller's next request.
     */
    fun getToken(context: Context?): Disposable {
        return createTokenSingle(context).subscribe({ }, { error -> error.printStackTrace() })
    }
}
