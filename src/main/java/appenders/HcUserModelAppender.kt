/*
 * Writes an HcUserModel into a ListBuilder as sixteen labelled items in a fixed order. Most items
 * come from nested appenders passed to appendItem, which each write a label and a value into a
 * StringBuilder. First Name and Simple Name are instead built here with appendBold and added to
 * builder.items as finished strings, placed between the appender groups so the order stays: ID,
 * Display Name, First Name, Name, Short Name, Simple Name, then the ten contact and flag items.
 * Boolean flags print as Yes or No, and most nullable strings print as N/A.
 */
package appenders

import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.utils.extensions.ListBuilder
import com.synevik.library.utils.extensions.appendBold
import app.synevik.format.StaticHelpers

@Suppress("SpellCheckingInspection")
class HcUserModelAppender(
    private val model: HcUserModel
) : ((Any?) -> Unit) {
    override fun invoke(builder: Any?) {
        // A builder that is not a ListBuilder throws ClassCastException before any item is added.
        builder as ListBuilder
        // These two appenders come before First Name, so ID and Display Name head the list.
        for (appender in arrayOf(
            IdAppender(model),
            DisplayNameAppender(model)
        )) {
            builder.appendItem(appender)
        }
        // The first-name and simple-name items are added to the list as ready strings.
        val firstName = StringBuilder()
        // The label gets appendBold's styling directly rather than going through
        // StaticHelpers.appendLabel, so these two items may be formatted differently from the
        // others.
        firstName.appendBold("First Name:")
        // model.firstName() is appended without a null check, so a null prints as "null".
        builder.items.add(firstName.append(" ").append(model.firstName()).toString())
        // Name and Short Name sit between First Name and Simple Name.
        for (appender in arrayOf(
            NameAppender(model),
            ShortNameAppender(model)
        )) {
            builder.appendItem(appender)
        }
        val simpleName = StringBuilder()
        simpleName.appendBold("Simple Name:")
        // A null from model.simpleName() is shown as "N/A".
        builder.items.add(simpleName.append(" ").append(model.simpleName() ?: "N/A").toString())
        // The rest of the items keep this array order, from Email through Is Blocked.
        for (appender in arrayOf(
            EmailAppender(model),
            AvatarUrlAppender(model),
            PhoneAppender(model),
            IsTeamAppender(model),
            IsOnlineAppender(model),
            IsDisabledAppender(model),
            AvatarColorAppender(model),
            GeneratedNameAppender(model),
            IsVisibleAppender(model),
            IsBlockedAppender(model)
        )) {
            builder.appendItem(appender)
        }
    }

    private class IdAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "ID:", " ")
            // The id is turned into text with toString() and printed with no further formatting.
            builder.append(model.id.toString())
        }
    }

    private class DisplayNameAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Display Name:", " ")
            // displayName() gets no N/A default, unlike email or phone.
            builder.append(model.displayName())
        }
    }

    private class NameAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Name:", " ")
            // name is appended as it is, with no null default.
            builder.append(model.name)
        }
    }

    private class ShortNameAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Short Name:", " ")
            // shortName has no N/A default either.
            builder.append(model.shortName)
        }
    }

    private class EmailAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Email:", " ")
            // Only a null email becomes "N/A"; an empty string prints as an empty value after the
            // label.
            builder.append(model.email ?: "N/A")
        }
    }

    private class AvatarUrlAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Avatar URL:", " ")
            builder.append(model.avatarUrl ?: "N/A")
        }
    }

    private class PhoneAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Phone:", " ")
            builder.append(model.phone ?: "N/A")
        }
    }

    private class IsTeamAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is Team:", " ")
            // Each flag prints as "Yes" or "No", never as true or false.
            builder.append(if (model.isTeam) "Yes" else "No")
        }
    }

    private class IsOnlineAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is Online:", " ")
            builder.append(if (model.isOnline) "Yes" else "No")
        }
    }

    private class IsDisabledAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is Disabled:", " ")
            builder.append(if (model.isDisabled) "Yes" else "No")
        }
    }

    private class AvatarColorAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Avatar Color:", " ")
            // avatarColor is printed through toString() with no color formatting.
            builder.append(model.avatarColor.toString())
        }
    }

    private class GeneratedNameAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Generated Name:", " ")
            // A null generatedName prints as "N/A".
            builder.append(model.generatedName ?: "N/A")
        }
    }


    private class IsVisibleAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is Visible:", " ")
            builder.append(if (model.isVisible) "Yes" else "No")
        }
    }

    private class IsBlockedAppender(
        private val model: HcUserModel
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is Blocked:", " ")
            builder.append(if (model.isBlocked) "Yes" else "No")
        }
    }
}
