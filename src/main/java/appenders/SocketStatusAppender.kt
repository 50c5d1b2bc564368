/*
 * Writes an HcSocketStatus into a ListBuilder as four labelled items: connection state, connection
 * count, and the two event-subscription flags. The outer invoke passes each nested appender to
 * appendItem in array order. Each appender casts its argument to StringBuilder, writes its label
 * with StaticHelpers.appendLabel, then writes the value. The three flags are shown as one of two
 * paired characters rather than as text, and the count is shown as a plain number.
 */
package appenders

import com.synevik.library.ui.models.socket.HcSocketStatus
import com.synevik.library.utils.extensions.ListBuilder
import app.synevik.format.StaticHelpers

class SocketStatusAppender(
    private val status: HcSocketStatus
) : ((Any?) -> Unit) {
    override fun invoke(builder: Any?) {
        // A builder that is not a ListBuilder throws ClassCastException before any item is
        // written.
        builder as ListBuilder
        for (item in arrayOf(
            ConnectedAppender(status),
            ConnectionsCountAppender(status),
            UserEventsSubscribedAppender(status),
            OrganizationEventsSubscribedAppender(
                status
            )
        )) {
            builder.appendItem(item)
        }
    }

    private class ConnectedAppender(
        private val status: HcSocketStatus
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Connected:", " ")
            // isConnected picks between two fixed surrogate-pair characters, and each escape pair
            // appends one character.
            builder.append(if (status.isConnected) "\uD83D\uDFE2" else "\uD83D\uDD34")
        }
    }

    private class ConnectionsCountAppender(
        private val status: HcSocketStatus
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Connections count:", " ")
            // The count is appended in decimal through toString(), with no label for units.
            builder.append(status.connectionsCount.toString())
        }
    }

    private class UserEventsSubscribedAppender(
        private val status: HcSocketStatus
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "User events subscribed:", " ")
            // The same pair of characters is used for both subscription flags, so they read the
            // same way.
            builder.append(if (status.userEventsSubscribed) "\uD83D\uDC4D" else "\uD83D\uDC4E")
        }
    }

    private class OrganizationEventsSubscribedAppender(
        private val status: HcSocketStatus
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Organization events subscribed:", " ")
            // organizationEventsSubscribed is shown like userEventsSubscribed, with one of the
            // same two characters.
            builder.append(if (status.organizationEventsSubscribed) "\uD83D\uDC4D" else "\uD83D\uDC4E")
        }
    }
}
