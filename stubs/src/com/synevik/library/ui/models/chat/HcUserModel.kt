// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a person of the
// chat, the app's user (customer) or a member of the support team (agent).
package com.synevik.library.ui.models.chat

import java.io.Serializable

data class HcUserModel(
    val id: Int = 0,
    val name: String? = null,
    val shortName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val company: String? = null,
    val avatarUrl: String? = null,
    val avatarColor: Int = 0,
    val generatedName: String? = null,
    val userId: String? = null,
    val isTeam: Boolean = false,
    val isOnline: Boolean = false,
    val isDisabled: Boolean = false,
    val isVisible: Boolean = true,
    val isBlocked: Boolean = false,
    val isActive: Boolean = true,
    /** Fields the user has already given (name, email, phone, ...), keyed as the pre-chat form keys them. */
    val attributesMap: Map<String, Any?>? = null,
    /** The app's own data about the user, shown to the support team. */
    val customData: Map<String, Any?>? = null,
) : Serializable {

    /** The name shown in the chat: the name, else the generated name, else "Guest". */
    fun displayName(): String = name?.takeIf { it.isNotBlank() } ?: generatedName ?: "Guest"

    fun firstName(): String? = name?.trim()?.split(' ')?.firstOrNull()?.takeIf { it.isNotEmpty() }

    /** The first name when there is one, else the short name. */
    fun simpleName(): String? = firstName() ?: shortName
}
