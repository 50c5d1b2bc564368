/*
 * Creates one UpdateProfileRepository per interactor and exposes it under two names.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository

/**
 * Owns the profile repository: the profile load (SearchRequestSubscription kind 5) and the
 * profile update (RepositorySubscription kind 2).
 */
class UpdateProfileInteractor {
    /**
     * Created once with the interactor; both properties return this instance.
     */
    val repository = UpdateProfileRepository()

    /** The same repository, under the name the profile actions read. */
    val updateProfileRepository: UpdateProfileRepository
        get() = repository
}
