// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: process-wide
// settings of the SDK (debug build, network logging, and the chat server to talk to).
package com.synevik.library.utils

/** Build facts of the SDK. */
class AppConfig(private val debug: Boolean) {
    fun isDebug(): Boolean = debug
}

/** Global SDK state; the chat server can be set here (or by the "synevik.server" system property). */
class HcAppState {
    /** When true, HTTP bodies are logged. */
    @Volatile
    var logsEnabled: Boolean = false

    /**
     * Base URL (scheme, host and port) of the chat server. Null means the hosts the SDK names; a value
     * (for example "http://127.0.0.1:8089") sends every REST and socket call of the SDK there.
     */
    @Volatile
    var serverUrl: String? = System.getProperty("synevik.server")

    /**
     * Address of the chat server's live connection (ws:// or wss://). Null means the one beside
     * [serverUrl] ("/socket" on the same host), or the organisation's host.
     */
    @Volatile
    var socketUrl: String? = System.getProperty("synevik.socket")
}

val appConfig = AppConfig(debug = false)

val hcAppState = HcAppState()
