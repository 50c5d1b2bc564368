/*
 * An ActiveAndroid table row that keeps the home page's out-of-service flag, with a static helper
 * that empties the table.
 */
package com.app.foodmandu.model.response

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete

/**
 * The home page's own state from the last layout reply: whether delivery is out of service.
 */
@Table(name = "HomeInfo")
class HomeInfo : Model() {
    /**
     * A new row reads false, meaning in service, until the flag is set and saved.
     */
    @Column
    var outOfService: Boolean = false

    companion object {
        /**
         * JvmStatic lets Java call HomeInfo.deleteAll() without going through the companion
         * object.
         */
        @JvmStatic
        fun deleteAll() {
            // Deletes every HomeInfo row, with no condition attached.
            Delete().from(HomeInfo::class.java).execute<HomeInfo>()
        }
    }
}
