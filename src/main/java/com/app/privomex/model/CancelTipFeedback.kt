/*
 * Stores each tip-cancel reason as an ActiveAndroid row built from its two column properties. The
 * dialog's selection is kept only in memory.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import java.io.Serializable

/**
 * One reason the user can pick when cancelling a rider tip: its id (fid, sent back comma-joined)
 * and text. isSelected is the dialog's choice and is not stored.
 */
@Table(name = "CancelTipFeedback")
class CancelTipFeedback(
    @Column var fid: String? = null,
    @Column var value: String? = null
) : Model(), Serializable {

    /**
     * Not a column, so it is false again on every object read back from the table.
     */
    var isSelected: Boolean = false

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(CancelTipFeedback::class.java).execute<CancelTipFeedback>()
        }
    }
}
