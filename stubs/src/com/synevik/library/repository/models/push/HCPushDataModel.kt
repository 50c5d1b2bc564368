// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the data of a
// chat push notification.
package com.synevik.library.repository.models.push

import java.io.Serializable

data class HCPushDataModel(
    val chatId: Int = 0,
    val messageId: Int = 0,
    val title: String = "",
    val text: String = "",
    val authorName: String? = null,
    val avatarUrl: String? = null,
    /** Colour of the avatar placeholder, as "#rrggbb". */
    val avatarColor: String = "#2196F3",
) : Serializable {
    /** The name of the one who wrote, whose initials the notification's avatar shows. */
    fun a(): String? = authorName

    /** The chat the push is about; it keys the chat's notification. */
    fun c(): Int = chatId

    /** The avatar's colour. */
    fun e(): String = avatarColor
}
