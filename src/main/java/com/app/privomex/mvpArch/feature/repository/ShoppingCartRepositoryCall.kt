/*
 * Fetches the user's server carts through defaultApi when subscribed. A successful answer wipes
 * the local cart tables and passes the list to ShoppingCartRepository.convertCartsToFoods, which
 * answers the same emitter. Failures become errors, and the observer is tracked in the caller's
 * disposables.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.database.DeleteDbManagerNew
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Loads the user's server carts for [ShoppingCartRepository.getCart]. The local cart tables are
 * emptied first and refilled from the answer, so they hold exactly the carts the server keeps.
 */
class ShoppingCartRepositoryCall(
    private val repository: ShoppingCartRepository,
    private val token: String?,
    private val disposables: CompositeDisposable?,
    private val kind: Int,
) : SingleOnSubscribe<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: SingleEmitter<Any>) {
        // Only the cart list (kind 0) is served; the kind stays with the caller for its reading.
        val request = repository.defaultApi.getShoppingCart(token ?: "").applySchedulers() ?: return
        val observer = ConsumerSingleObserver<Any>({ result ->
            val response = result as retrofit2.Response<ArrayList<ShoppingCart>>
            val carts = response.body()
            if (response.isSuccessful && carts != null) {
                DeleteDbManagerNew.deleteAll()
                ShoppingCartRepository.convertCartsToFoods(carts, emitter as SingleEmitter<ArrayList<ShoppingCart>>)
            } else if (response.code() == 503) {
                // A 503 skips createError, so callers can recognise it by the bare message "503".
                emitter.onError(Throwable("503"))
            } else {
                // Other failures carry the server's message through createError; when that gives
                // nothing, the message is just the code, for example "401".
                emitter.onError(BaseRepository.createError(response.code(), response.errorBody()?.string()) ?: Throwable(response.code().toString()))
            }
        }, { error -> emitter.onError(error) })
        request.subscribe(observer)
        disposables?.add(observer)
    }
}
