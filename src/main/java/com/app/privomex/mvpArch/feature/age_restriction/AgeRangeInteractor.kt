package com.app.foodmandu.mvpArch.feature.age_restriction

import com.app.foodmandu.mvpArch.feature.repository.UserAgeRangeRepository

/**
 * Holds the repository that supplies and updates user age ranges.
 */
class AgeRangeInteractor  {
    val userAgeRangeRepository: UserAgeRangeRepository = UserAgeRangeRepository()
}
