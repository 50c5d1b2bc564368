package com.app.foodmandu.model

import java.io.Serializable

/**
 * One notification of the user's notification lists: its id, title and the link it opens.
 */
class UserNotificationDTO(
    var id: Int? = null,
    var messageTitle: String? = null,
    var link: Link? = null
) : Serializable
