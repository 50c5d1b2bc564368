package com.app.foodmandu.mvpArch.feature.age_restriction

import com.app.foodmandu.mvpArch.feature.repository.UserAgeRangeRepository
import io.reactivex.Single

/**
 * Holds the repository that supplies and updates user age ranges.
 */
class AgeRangeInteractor  {
    val userAgeRangeRepository: UserAgeRangeRepository = UserAgeRangeRepository()

    /** The same repository, under the name the update step reads. */
    val repository: UserAgeRangeRepository
        get() = userAgeRangeRepository

    /** The age ranges to choose from, for the session [token] names. */
    fun submitAgeRange(token: String): Single<Any> = userAgeRangeRepository.getUserAgeRanges(token, null)
}
