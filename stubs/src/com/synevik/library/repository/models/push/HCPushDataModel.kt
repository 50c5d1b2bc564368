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
) : Serializable
