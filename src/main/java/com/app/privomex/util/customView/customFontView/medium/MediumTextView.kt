/*
 * Builds on AppCompatTextView. After the superconstructor has applied the XML attributes, it swaps
 * in a bold variant of whatever typeface those attributes set.
 */
package com.app.foodmandu.util.customView.customFontView.medium

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view in the app's medium (semi-bold) weight.
 */
class MediumTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Typeface.create keeps the current family and changes only its style; a null typeface means
     * the default family.
     */
    init {
        typeface = Typeface.create(typeface, Typeface.BOLD)
    }
}
