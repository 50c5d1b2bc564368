/*
 * Reads the support chat credentials table through ActiveAndroid Select queries. An instance
 * method returns the single row, and static helpers return every row.
 */
package com.app.foodmandu.mvpArch.database

import com.activeandroid.query.Select
import com.app.foodmandu.model.SyneVikCredentials

/**
 * The support chat's stored credentials (one row, replaced on each app-info refresh). An instance is
 * handed to RelayAction, which reads the credentials through it off the main thread.
 */
class SyneVikDbManager {

    /** The stored credentials, or null before the app info has given any. */
    fun getCredentials(): SyneVikCredentials? =
        Select().from(SyneVikCredentials::class.java).executeSingle<SyneVikCredentials>()

    /**
     * Static helpers need no instance. Both return an empty list rather than null when the query
     * gives nothing, so callers can loop over the result without a null check.
     */
    companion object {

        /** Every stored credentials row (normally one). */
        @JvmStatic
        fun getAllCredentials(): List<SyneVikCredentials> =
            Select().from(SyneVikCredentials::class.java).execute<SyneVikCredentials>() ?: emptyList()

        /** The same rows, under the name the app-info refresh uses. */
        @JvmStatic
        fun getAll(): List<SyneVikCredentials> = getAllCredentials()
    }
}
