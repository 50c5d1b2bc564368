/*
 * Each invoke runs the wrapped action once and adds nothing else.
 */
package androidx.compose.foundation.relocation

/**
 * The action a dialog button runs before the dialog is dismissed.
 */
class DialogButtonAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
