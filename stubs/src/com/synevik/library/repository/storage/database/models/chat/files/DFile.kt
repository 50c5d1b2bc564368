// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a file the user
// attached, and how far its upload got.
package com.synevik.library.repository.storage.database.models.chat.files

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DFile(
    /** Where the file is on the device. */
    @PrimaryKey val uri: String,
    val name: String,
    /** The name the file server gave the upload. */
    val cdnName: String,
    val size: Long,
    /** Where the server keeps the file once uploaded. */
    val url: String,
    val type: String,
    var status: Status,
) {
    enum class Status(val value: String) {
        PENDING("pending"), UPLOADING("uploading"), DONE("done"), ERROR("error")
    }
}
