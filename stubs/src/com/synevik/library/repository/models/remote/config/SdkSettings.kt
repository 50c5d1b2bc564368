// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the widget's
// settings the chat server gives (departments, pre-chat form, offline mode).
package com.synevik.library.repository.models.remote.config

data class SdkSettings(
    val organizationOnline: Boolean = true,
    val chatVisible: Boolean = true,
    /** When nobody of the team is online, messages go by e-mail. */
    val isEmail: Boolean = false,
    val departmentsEnabled: Boolean = false,
    val departments: List<NDepartment> = emptyList(),
    val preChatEnabled: Boolean = false,
    val preChatFields: List<NPreChatField> = emptyList(),
    val gdprEnabled: Boolean = false,
    val gdprUrl: String? = null,
    val chatsThreshold: Int = 0,
    val kbEnabled: Boolean = false,
    val kbLocale: String? = null,
)

data class NDepartment(val id: Int = 0, val name: String = "", val key: String? = null)

/** One input of the pre-chat form: [key] names the user attribute it fills ("name", "email", ...). */
data class NPreChatField(
    val key: String = "",
    val label: String = "",
    val type: String = "text",
    val required: Boolean = false,
)

data class NUnreadResponse(val count: Int = 0)

data class NApplication(val organizationOnline: Boolean = true, val chatVisible: Boolean = true)
