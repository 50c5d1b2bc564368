/*
 * Persists home-page "see more" button settings as ActiveAndroid rows, one column per property.
 * deleteAll empties the whole table in one statement. getLinkInfo resolves a row's linkId to its
 * Link row through Link.getById.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete

/**
 * The "see more" button of a home-page section: its title, icon or image, and the stored Link it
 * opens (linkId, -1 when it has none).
 */
@Table(name = "SeeMoreSetting")
class SeeMoreSetting : Model() {
    @Column
    var action: String? = null

    @Column
    var type: String? = null

    @Column
    var keyword: String? = null

    /**
     * Defaults to -1 when no vendor is set, in the same way linkId marks no link.
     */
    @Column
    var vendorId: Int = -1

    @Column
    var image: String? = null

    @Column
    var icon: String? = null

    @Column
    var title: String? = null

    /**
     * Nullable as well as defaulting to -1, so a row may hold either null or -1 for no link;
     * getLinkInfo hands either value straight to Link.getById.
     */
    @Column
    var linkId: Long? = -1

    companion object {
        @JvmStatic
        fun deleteAll() {
            // Has no filter, so every row goes, not only those of one section.
            Delete().from(SeeMoreSetting::class.java).execute<SeeMoreSetting>()
        }

        @JvmStatic
        fun getLinkInfo(linkId: Long?): Link? = Link.getById(linkId)
    }
}
