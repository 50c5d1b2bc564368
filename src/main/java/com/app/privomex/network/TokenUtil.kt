package com.app.foodmandu.network

import android.content.Context

import androidx.work.impl.e_2

import io.reactivex.internal.operators.single.SingleCreate

object TokenUtil {
    /**
     * Wraps e_2 for this context in a SingleCreate.
     */
    fun createTokenSingle(context: Context): SingleCreate<*> {
        return SingleCreate(e_2(context))
    }
}
