/*
 * Persists the shake game's settings as ActiveAndroid rows, whose columns come straight from the
 * constructor properties; deleteAll clears every stored row.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete

/**
 * The shake game's settings from the app-info reply: the game, whether it shows, and the start and
 * end of its period.
 */
@Table(name = "ShakeGameConfig")
class ShakeGameConfig(
    @Column var gameId: Int = 0,
    @Column var show: Boolean = false,
    @Column var start: String? = null,
    @Column var end: String? = null
) : Model() {

    companion object {
        @JvmStatic
        fun deleteAll() {
            // Runs with no condition, so no earlier settings remain in the table afterwards.
            Delete().from(ShakeGameConfig::class.java).execute<ShakeGameConfig>()
        }
    }
}
