package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The age ranges a user can choose from; the choice itself is posted through the base
 * repository's api (SearchRequestSubscription's default kind).
 */
class UserAgeRangeRepository  : BaseRepository() {

    /** The age ranges (UserAgeRanges) with the screen's title and description. */
    fun getUserAgeRanges(token: String, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getUserAgeRanges(token), disposables)
}
