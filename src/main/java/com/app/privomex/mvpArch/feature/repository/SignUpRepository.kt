package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository

/**
 * Repository of the sign-up call (RepositorySubscriber branch 0 sends the Signup on its
 * [defaultApi]).
 */
class SignUpRepository : BaseRepository()
