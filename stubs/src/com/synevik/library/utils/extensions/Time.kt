// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: times of the chat
// written out.
package com.synevik.library.utils.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** [millis] (epoch milliseconds) written with [pattern], in the device's time zone. */
fun formatTime(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
