// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the id checks
// and message flags that the chat screens share.
package com.synevik.library.utils.constants

/** Chats, messages and users get positive ids from the server; -1 and 0 mean "none yet". */
fun isValidId(id: Int?): Boolean = id != null && id > 0

/** The same check, written on the id itself. */
@JvmName("isValidIdOf")
fun Int?.isValidId(): Boolean = isValidId(this)

/** A message that carries the flag closes the welcome form: the chat has really started. */
fun hidesWelcome(welcomeFormFlag: Boolean?): Boolean = welcomeFormFlag == true

/** Chat id of a chat that the server has not created yet. */
const val NO_CHAT_ID = -1
