// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the views a
// bot question shows: answer choices and a number pad.
package com.synevik.library.utils.views.chat_bot_views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.synevik.library.ui.models.messages.MessageModel

class AnswerSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onAnswerSelected(answer: MessageModel.AnswerVariant)
    }

    var listener: Listener? = null

    init {
        orientation = VERTICAL
    }

    fun setAnswers(answers: List<MessageModel.AnswerVariant>) {
        removeAllViews()
        answers.forEach { answer ->
            addView(Button(context).apply {
                text = answer.text
                setOnClickListener { listener?.onAnswerSelected(answer) }
            })
        }
    }
}

class NumericKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GridLayout(context, attrs) {

    interface Listener {
        fun onDigit(digit: String)
        fun onDelete()
    }

    var listener: Listener? = null

    init {
        columnCount = 3
        (listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0")).forEach { digit ->
            addView(Button(context).apply {
                text = digit
                isEnabled = digit.isNotEmpty()
                setOnClickListener { listener?.onDigit(digit) }
            })
        }
        addView(ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_input_delete)
            setOnClickListener { listener?.onDelete() }
        })
    }
}
