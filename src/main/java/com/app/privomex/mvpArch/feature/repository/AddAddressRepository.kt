package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.AddAddressDTO
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the add/edit address screen.
 */
class AddAddressRepository : BaseRepository() {

    /** Saves a new address, or the changes of one with an address id; answers the server's message. */
    fun addOrUpdateAddress(token: String, address: AddAddressDTO?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, address, disposables, 15))
}
