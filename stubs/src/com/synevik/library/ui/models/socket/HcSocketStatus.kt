// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the live
// connection's status, shown in the chat's debug menu.
package com.synevik.library.ui.models.socket

data class HcSocketStatus(
    val isConnected: Boolean = false,
    val connectionsCount: Int = 0,
    val userEventsSubscribed: Boolean = false,
    val organizationEventsSubscribed: Boolean = false,
    /** Names of the events the client listens to. */
    val events: Set<String> = emptySet(),
)
