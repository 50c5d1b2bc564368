/*
 * Builds the notice dialog in code: a rounded white card holding a title, the body text and a row
 * of buttons. Each action is wrapped in an ActiveOrderClickListener together with this dialog. The
 * secondary button is added first, so it sits left of the main one.
 */
package com.app.foodmandu.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.Notice
import com.app.foodmandu.feature.bottomNav.home.NoticeDialogPrimaryAction
import com.app.foodmandu.feature.bottomNav.home.NoticeDialogSecondaryAction

/**
 * The home screen's notice: a title, the notice text and up to two buttons. The main button
 * (the notice's okTitle) closes the dialog and then runs its action; the second one (actionTitle,
 * shown only with an action) runs its action and then closes the dialog.
 */
class DialogClass(
    context: Context,
    private val notice: Notice,
    private val primaryAction: NoticeDialogPrimaryAction?,
    private val secondaryAction: NoticeDialogSecondaryAction?
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or the window feature call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = dp(20)
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.setPadding(pad, pad, pad, pad)
        card.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(12).toFloat()
        }

        val title = TextView(context)
        title.text = notice.title
        title.setTypeface(Typeface.DEFAULT_BOLD)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        title.gravity = Gravity.CENTER
        // A null or empty title hides the title view, so the body starts at the top.
        title.visibility = if (notice.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        card.addView(title)

        val body = TextView(context)
        body.text = notice.noticeString
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        body.gravity = Gravity.CENTER
        body.setPadding(0, dp(8), 0, dp(16))
        card.addView(body)

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.CENTER
        // The second button needs both an action and a title; either one alone leaves it out.
        if (secondaryAction != null && !notice.actionTitle.isNullOrEmpty()) {
            val second = Button(context)
            second.text = notice.actionTitle
            second.setOnClickListener(ActiveOrderClickListener(secondaryAction, this, 3))
            buttons.addView(second)
        }
        val main = Button(context)
        // An empty okTitle falls back to "OK".
        main.text = if (notice.okTitle.isNullOrEmpty()) "OK" else notice.okTitle
        if (primaryAction != null) {
            main.setOnClickListener(ActiveOrderClickListener(this, primaryAction, 2))
        } else {
            // With no primary action the main button only closes the dialog.
            main.setOnClickListener { dismiss() }
        }
        buttons.addView(main)
        card.addView(buttons)

        setContentView(card)
        // The transparent window lets the card's rounded corners show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Truncates to whole pixels, like DensityUtils.dpToPx, but uses this dialog's own display
     * metrics.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
