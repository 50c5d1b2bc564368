package androidx.compose.foundation.relocation

/**
 * The action a dialog button runs before the dialog is dismissed.
 */
class a_2(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
