package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository

/**
 * Holds no members of its own; all behaviour comes from the base repository.
 */
class UserAgeRangeRepository  : BaseRepository() {
}
