package com.app.foodmandu.mvpArch.feature.repository

import app.cart.callbacks2.RepositorySubscriber
import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.UpdateProfile
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the user's profile: loading it (and keeping the stored copy in step) and saving
 * the changes the user makes.
 */
open class UpdateProfileRepository : BaseRepository() {

    /** The signed-in user's profile (UserInfoResponse). */
    fun getUserInfo(token: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(SearchRequestSubscription(this, 5, token, disposables))

    /** Saves the changed name and phone; answers the server's message. */
    fun updateProfile(token: String, profile: UpdateProfile?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(RepositorySubscriber(this, token, profile, disposables, 2))
}
