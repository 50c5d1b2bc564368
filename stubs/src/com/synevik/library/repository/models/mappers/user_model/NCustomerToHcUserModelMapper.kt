// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a person from the
// server to the chat's user model.
package com.synevik.library.repository.models.mappers.user_model

import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.ui.models.chat.HcUserModel

class NCustomerToHcUserModelMapper {
    fun map(customer: NCustomer): HcUserModel = HcUserModel(
        id = customer.id,
        name = customer.name,
        email = customer.email,
        phone = customer.phone,
        company = customer.company,
        avatarUrl = customer.avatar,
        avatarColor = AVATAR_COLORS[Math.floorMod(customer.id, AVATAR_COLORS.size)],
        userId = customer.userId,
        isTeam = customer.role != null && customer.role != "customer",
        isOnline = customer.online,
        isDisabled = customer.disabled,
        isBlocked = customer.blocked,
        isActive = !customer.disabled && !customer.blocked,
        attributesMap = mapOf("name" to customer.name, "email" to customer.email, "phone" to customer.phone,
            "company" to customer.company),
        customData = customer.custom,
    )

    private companion object {
        val AVATAR_COLORS = intArrayOf(0xFF2196F3.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt(), 0xFF9C27B0.toInt())
    }
}
