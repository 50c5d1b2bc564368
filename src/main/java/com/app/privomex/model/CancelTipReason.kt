/*
 * Keeps the dialog title as a single stored column, with a static deleteAll that clears every
 * CancelTipReason row at once.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete

/**
 * The title of the "cancel rider tip" dialog, from the app-info reply; its choices are the
 * CancelTipFeedback rows.
 */
@Table(name = "CancelTipReason")
class CancelTipReason : Model() {
    @Column
    var title: String? = null

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(CancelTipReason::class.java).execute<CancelTipReason>()
        }
    }
}
