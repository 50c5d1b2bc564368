// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: Markdown writing
// helpers for the chat's debug messages.
package com.synevik.library.utils.extensions

/** "**text**". */
fun StringBuilder.appendBold(text: String): StringBuilder = append("**").append(text).append("**")

/** A Markdown header of [level] (1 to 6) followed by a new line, written to [builder]. */
fun appendHeader(level: Int, text: String, builder: StringBuilder): StringBuilder =
    builder.append("#".repeat(level.coerceIn(1, 6))).append(' ').append(text).append('\n')

/** Collects the items of a Markdown list. */
class ListBuilder {
    val items = ArrayList<String>()

    /** Adds the item that [appender] writes to the StringBuilder it is given. */
    fun appendItem(appender: (Any?) -> Unit) {
        val item = StringBuilder()
        appender(item)
        items.add(item.toString())
    }
}

/** Writes the items [appender] adds to a ListBuilder as a Markdown list, one "- item" per line. */
fun StringBuilder.appendKeyValues(appender: (Any?) -> Unit): StringBuilder {
    val list = ListBuilder()
    appender(list)
    list.items.forEach { append("- ").append(it).append('\n') }
    return this
}
