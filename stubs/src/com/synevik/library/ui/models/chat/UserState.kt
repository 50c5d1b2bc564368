// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: what the other
// side of the chat is doing.
package com.synevik.library.ui.models.chat

enum class UserState { IDLE, SOMEONE_TYPING }

data class UserStateData(val state: UserState, val user: HcUserModel?)
