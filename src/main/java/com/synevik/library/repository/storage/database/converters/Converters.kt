/*
 * Turns a stored status string back into a DFile.Status when file rows are read from the database.
 */
package com.synevik.library.repository.storage.database.converters

import androidx.room.TypeConverter

import com.synevik.library.repository.storage.database.models.chat.files.DFile

object Converters {

    // Unknown values fall back to PENDING
    @JvmStatic
    @TypeConverter
    fun toStatus(value: String): DFile.Status {
        // Case is ignored, and the first entry whose value matches wins.
        return DFile.Status.entries.firstOrNull { it.value.equals(value, true) }
            ?: DFile.Status.PENDING
    }
}
