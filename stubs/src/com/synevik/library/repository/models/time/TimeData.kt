// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a moment sent by
// the chat server, either as epoch milliseconds or as an ISO-8601 text.
package com.synevik.library.repository.models.time

data class TimeData(val millis: Long)
