/*
 * Stores each home section as an ActiveAndroid row whose inherited Id is the value its items and
 * sliders point to. deleteAll removes only the section rows; the ReferenceItem and ResItemSlider
 * rows that point at them have their own deleteAll.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select

/**
 * One section of the home page (its layout type, title, tag line and image ratio, in display
 * order). Its items (ReferenceItem) and sliders (ResItemSlider) refer to its row id; its "see
 * more" button is the SeeMoreSetting row seeMoreSettingId.
 */
@Table(name = "HomeCategoryItems")
class HomeCategoryItems : Model() {
    /**
     * Stays -1 until set.
     */
    @Column
    var layoutId: Int = -1

    @Column
    var displayOrder: Int = 0

    @Column
    var type: String? = null

    @Column
    var title: String? = null

    @Column
    var tagLine: String? = null

    @Column
    var ratio: String? = null

    @Column
    var seeMoreSettingId: Long? = null

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(HomeCategoryItems::class.java).execute<HomeCategoryItems>()
        }


        /** The "see more" setting with this row id, or null. */
        @JvmStatic
        fun getsettings(seeMoreSettingId: Long?): SeeMoreSetting? {
            // A null id returns null without running a query; an id with no matching row also ends
            // in null.
            if (seeMoreSettingId == null) return null
            return Select().from(SeeMoreSetting::class.java).where("Id = ?", seeMoreSettingId).executeSingle()
        }
    }
}
