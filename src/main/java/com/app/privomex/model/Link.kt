/*
 * Stores one link target as an ActiveAndroid row. ReferenceItem keeps the row's inherited Id as
 * linkId and resolves it through getById. The numeric targets read 0 and the text fields null
 * until set, so which fields matter depends on action and type. After deleteAll empties the table,
 * any linkId saved earlier resolves to null.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import java.io.Serializable

/**
 * Where a home-page item, banner or notice leads: a vendor, a menu or category, a search keyword or
 * a web page, as action and type say. Stored so that home items can refer to it by row id.
 */
@Table(name = "Link")
class Link : Model(), Serializable {
    @Column
    var vendor_id: Long = 0

    @Column
    var menu_id: Long = 0

    @Column
    var layoutName: String? = null

    @Column
    var type: String? = null

    @Column
    var keyword: String? = null

    @Column
    var action: String? = null

    @Column
    var category_id: Long = 0

    @Column
    var url: String? = null

    @Column
    var menuCategoryId: Long = 0

    @Column
    var orderId: Long = 0

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(Link::class.java).execute<Link>()
        }

        /** The stored link with this row id, or null (also for the -1 of "no link"). */
        @JvmStatic
        fun getById(linkId: Long?): Link? {
            // Any negative id, not only -1, returns null without running a query.
            if (linkId == null || linkId < 0) return null
            return Select().from(Link::class.java).where("Id = ?", linkId).executeSingle()
        }
    }
}
