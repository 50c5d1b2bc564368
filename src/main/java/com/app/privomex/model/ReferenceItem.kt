/*
 * Stores one home-section item as an ActiveAndroid row, tied to its section by homeCategorydtoId,
 * the inherited Id of a HomeCategoryItems row. The item's target is kept twice: as menuId and
 * vendorId, which are -1 until set, and as a stored Link reached through getLinkInfo.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select

/**
 * One item of a home-page section (a vendor, banner or offer card): its texts and images, the
 * section's row id (homeCategorydtoId) and the stored Link it opens (linkId, -1 when none).
 * featured is 1 or 0.
 */
@Table(name = "ReferenceItem")
class ReferenceItem : Model() {
    @Column
    var homeCategorydtoId: Long? = null

    @Column
    var title: String? = null

    @Column
    var subtitle1: String? = null

    @Column
    var subtitle2: String? = null

    @Column
    var subtitle3: String? = null

    @Column
    var type: String? = null

    @Column
    var imageUrl: String? = null

    @Column
    var displayOrder: Int = -1

    @Column
    var featured: Int = 0

    @Column
    var menuId: Int = -1

    @Column
    var vendorId: Int = -1

    @Column
    var logo: String? = null

    @Column
    var extraInfo1: String? = null

    @Column
    var extraInfo2: String? = null

    @Column
    var layoutItemId: Int = 0

    /**
     * Starts at -1, which Link.getById turns into null without a query; a null linkId gives the
     * same result.
     */
    @Column
    var linkId: Long? = -1

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(ReferenceItem::class.java).execute<ReferenceItem>()
        }


        /**
         * Delegates to Link.getById, so negative or null ids give null, and so does a link deleted
         * since the item was saved.
         */
        @JvmStatic
        fun getLinkInfo(linkId: Long?): Link? = Link.getById(linkId)
    }
}
