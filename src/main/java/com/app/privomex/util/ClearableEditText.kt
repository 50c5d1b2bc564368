/*
 * AppCompatEditText that uses the end compound drawable as a clear button. The icon is only shown
 * while the field has focus and holds text. A touch released over the icon empties the field and
 * consumes the event. Other touches go to normal editing. TextWatcherAdapter is registered with
 * this field.
 */
package com.app.foodmandu.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.app.foodmandu.TextWatcherAdapter

/**
 * A text field with a clear mark at its end, shown while the field has focus and holds text;
 * tapping the mark empties the field.
 */
class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds are set here because setCompoundDrawablesRelative draws with the bounds a drawable
     * already has. A null drawable means no clear mark.
     */
    private val clearIcon: Drawable? =
        ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }

    init {
        // Starts hidden, whatever text the field was inflated with.
        setClearIconVisible(false)
        addTextChangedListener(TextWatcherAdapter(this, this))
        setOnFocusChangeListener { _, hasFocus ->
            setClearIconVisible(hasFocus && !text.isNullOrEmpty())
        }
    }

    fun setClearIconVisible(visible: Boolean) {
        val drawables = compoundDrawablesRelative
        // The start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (visible) clearIcon else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            // For example, a width of 400, paddingEnd of 16 and an icon 48 wide put the hit area
            // at x ≥ 336.
            val iconStart = width - paddingEnd - icon.bounds.width()
            if (event.x >= iconStart) {
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
