// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a link found in a
// message (web address, e-mail or phone number).
package com.synevik.library.utils.uri

import java.io.Serializable

sealed class Link : Serializable {
    /** The link as the user sees it. */
    abstract val url: String

    data class Web(override val url: String) : Link()

    data class Email(val address: String) : Link() {
        override val url: String get() = "mailto:$address"
    }

    data class Phone(val number: String) : Link() {
        override val url: String get() = "tel:$number"
    }

    companion object {
        /** Sorts a tapped address: "mailto:" and "tel:" addresses, else a web address. */
        fun of(value: String): Link = when {
            value.startsWith("mailto:", true) -> Email(value.substring(7))
            value.startsWith("tel:", true) -> Phone(value.substring(4))
            else -> Web(value)
        }
    }
}

/** A link under the finger, with where it is in the text. */
data class LinkPreview(val link: Link, val start: Int, val end: Int)
