/*
 * Stores the form's title as an ActiveAndroid row. questionaries has no @Column, so it is never
 * saved, and a form read back through get comes with the empty default list. The questions
 * themselves live in the QaFeedback table.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import java.io.Serializable

/**
 * The order-feedback form: its title (stored) and its questions (the QaFeedback rows, joined in
 * when the form is read).
 */
@Table(name = "RateFeedBack")
class RateFeedBack(
    @Column var title: String? = null,
    var questionaries: List<QaFeedback> = emptyList()
) : Model(), Serializable {

    companion object {
        /** The stored form, or one with no title when the app info has not come yet. */
        @JvmStatic
        fun get(): RateFeedBack = Select().from(RateFeedBack::class.java).executeSingle<RateFeedBack>() ?: RateFeedBack()

        /**
         * Clears the stored title, after which get returns a form with a null title.
         */
        @JvmStatic
        fun deleteAll() {
            Delete().from(RateFeedBack::class.java).execute<RateFeedBack>()
        }
    }
}
