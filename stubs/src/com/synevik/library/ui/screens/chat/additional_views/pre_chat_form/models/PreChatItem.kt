// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: one row of the
// pre-chat form (title, input, department picker, consent box, button).
package com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models

/**
 * [value] is the key of the user attribute an input fills ("name", "email", ...); [text] is what the user
 * entered or chose.
 */
data class PreChatItem(
    val type: Type,
    val fieldType: FieldType = FieldType.NONE,
    val label: String = "",
    val labelRes: Int? = null,
    val value: String = "",
    val inputType: Int? = null,
    val isRequired: Boolean = false,
    var visible: Boolean = true,
    var text: String = "",
    var checked: Boolean = false,
    /** The policy page of a consent box. */
    val url: String? = null,
) {
    enum class Type(val viewType: Int) {
        TITLE(0), INPUT(1), DEPARTMENT_PICKER(2), GDPR_CHECKBOX(3), BUTTON(4);

        /** Rows the user fills in; the title and the button frame them. */
        fun isVisible(): Boolean = this == INPUT || this == DEPARTMENT_PICKER || this == GDPR_CHECKBOX

        companion object {
            fun viewTypeToType(viewType: Int): Type? = entries.firstOrNull { it.viewType == viewType }
        }
    }

    enum class FieldType { NAME, EMAIL, PHONE, COMPANY, DEPARTMENT, CUSTOM, NONE }

    /** A required row without an answer. */
    fun isMissing(): Boolean = isRequired && when (type) {
        Type.INPUT, Type.DEPARTMENT_PICKER -> text.isBlank()
        Type.GDPR_CHECKBOX -> !checked
        else -> false
    }
}
