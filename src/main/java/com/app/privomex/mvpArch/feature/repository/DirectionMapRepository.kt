package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the map where the user pins a delivery place: the address of the pinned point.
 */
class DirectionMapRepository : BaseRepository() {

    /** The address of the point [latLng] ("latitude,longitude"). */
    fun getAddress(token: String, latLng: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, latLng, disposables, 19))
}
