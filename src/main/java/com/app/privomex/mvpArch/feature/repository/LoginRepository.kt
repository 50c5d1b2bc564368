package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository

/**
 * Repository of the sign-in calls: the email login (ApiSingleTask kind 22) and the Google or
 * Facebook login (SearchRequestSubscription kind 3) run on its [api] and [defaultApi].
 */
open class LoginRepository : BaseRepository()
