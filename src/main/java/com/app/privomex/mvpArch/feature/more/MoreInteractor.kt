/*
 * Reads the More screen's data from local tables as lazy Singles. Each query runs only when
 * subscribed, on the subscriber's thread, and a missing row becomes an onError with
 * NoSuchElementException.
 */
package com.app.foodmandu.mvpArch.feature.more

import com.activeandroid.query.Select
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.SyneVikCredentials
import io.reactivex.Single

/**
 * What the More screen shows, read from the tables the app info is stored in: the app info (social
 * links, version, contacts) and the support chat's credentials.
 */
class MoreInteractor {
    val repository = MoreRepository()

    class MoreRepository {
        /** The stored app info; fails when the app info has not come yet. */
        fun loadPrimary(): Single<AppInfo> = Single.fromCallable {
            // Only the first stored AppInfo row counts. A null or empty result fails instead of
            // emitting, since fromCallable cannot emit null.
            AppInfo.getAll()?.firstOrNull() ?: throw NoSuchElementException("No app info stored yet")
        }

        /** The stored support-chat credentials; fails when there are none. */
        fun loadSecondary(): Single<SyneVikCredentials> = Single.fromCallable {
            Select().from(SyneVikCredentials::class.java).executeSingle<SyneVikCredentials>()
                ?: throw NoSuchElementException("No chat credentials stored")
        }
    }
}
