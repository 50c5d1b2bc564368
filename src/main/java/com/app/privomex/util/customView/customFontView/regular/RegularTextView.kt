/*
 * Builds on AppCompatTextView. After the superconstructor has applied the XML attributes, it swaps
 * in the normal style of the typeface they set.
 */
package com.app.foodmandu.util.customView.customFontView.regular

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view in the app's regular weight.
 */
class RegularTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * NORMAL drops any bold or italic style given in XML while keeping the family.
     */
    init {
        typeface = Typeface.create(typeface, Typeface.NORMAL)
    }
}
