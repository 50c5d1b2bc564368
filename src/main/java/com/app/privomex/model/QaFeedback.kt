/*
 * Keeps each feedback question as an ActiveAndroid row, so the form can be shown from the
 * database. No column ties a question to a form, so getAll returns every stored question and
 * deleteAll clears them all. The table therefore holds one form's questions at a time.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import java.io.Serializable

/**
 * One question of the order-feedback form from the app-info reply: its id, text, answer type and
 * default answer.
 */
@Table(name = "QaFeedback")
class QaFeedback(
    @Column var questionId: String? = null,
    @Column var title: String? = null,
    @Column var type: String? = null,
    @Column var defaultValue: String? = null
) : Model(), Serializable {

    companion object {
        @JvmStatic
        fun getAll(): List<QaFeedback> = Select().from(QaFeedback::class.java).execute()

        @JvmStatic
        fun deleteAll() {
            Delete().from(QaFeedback::class.java).execute<QaFeedback>()
        }
    }
}
