/*
 * Stores one slide as an ActiveAndroid row. Its targets are plain columns rather than a stored
 * Link: targetVendorId and targetMenuId read -1 and the other fields null until set. deleteAll
 * removes the slides of every section and category at once.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete

/**
 * One slide of a home-page or category slider. The column HomeCategoryId holds the row id of the
 * home section or of the CategoryItem it belongs to; the slide opens the target vendor and menu, or
 * the action, keyword, type and menu category of its link.
 */
@Table(name = "ResItemSlider")
class ResItemSlider : Model() {
    /**
     * Queries must name the column HomeCategoryId, not the property name homeCategorydtoId.
     */
    @Column(name = "HomeCategoryId")
    var homeCategorydtoId: Long? = null

    @Column
    var targetVendorId: Int = -1

    @Column
    var targetMenuId: Int = -1

    @Column
    var sliderImage: String? = null

    @Column
    var action: String? = null

    @Column
    var keyword: String? = null

    @Column
    var type: String? = null

    @Column
    var menuCategoryId: Long? = null

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(ResItemSlider::class.java).execute<ResItemSlider>()
        }
    }
}
