/*
 * Persists the store settings as an ActiveAndroid row whose columns come straight from the
 * constructor properties. deleteAll clears them. get reads them back and falls back to a fresh,
 * unsaved instance, so its callers never receive null. Every column is nullable, so a null
 * showStoreMenu or outOfService means the value was never set.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import java.io.Serializable

/**
 * The grocery store's settings from the app-info reply: whether the store tab shows, whether it is
 * out of service (with the title, subtitle, image and button that say so), its store id and the
 * vendor the button opens.
 */
@Table(name = "StoreConfig")
class StoreConfig(
    @Column var showStoreMenu: Boolean? = null,
    @Column var image: String? = null,
    @Column var subTitle: String? = null,
    @Column var outOfService: Boolean? = null,
    @Column var storeId: String? = null,
    @Column var title: String? = null,
    @Column var buttonText: String? = null,
    @Column var vendorId: Int? = null
) : Model(), Serializable {

    companion object {
        @JvmStatic
        fun deleteAll() {
            // Removes every row, so get returns the all-null fallback until new settings are
            // saved.
            Delete().from(StoreConfig::class.java).execute<StoreConfig>()
        }

        /** The stored settings; an empty one (no store tab) when the app info has not come yet. */
        @JvmStatic
        fun get(): StoreConfig =
            Select().from(StoreConfig::class.java).executeSingle<StoreConfig>() ?: StoreConfig()
    }
}
