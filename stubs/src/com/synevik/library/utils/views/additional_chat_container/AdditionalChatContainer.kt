// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the strip
// above the input that shows quick replies a bot offers.
package com.synevik.library.utils.views.additional_chat_container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.synevik.library.ui.models.messages.MessageModel

class AdditionalChatContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    enum class State { NONE, QUICK_REPLIES }

    interface Listener {
        fun onQuickReplySelected(answerId: Int)
    }

    var listener: Listener? = null

    var state: State = State.NONE
        set(value) {
            field = value
            visibility = if (value == State.NONE) View.GONE else View.VISIBLE
        }

    init {
        orientation = HORIZONTAL
        visibility = View.GONE
    }

    fun showQuickReplies(answers: List<MessageModel.AnswerVariant>) {
        removeAllViews()
        answers.forEach { answer ->
            addView(Button(context).apply {
                text = answer.text
                setOnClickListener {
                    state = State.NONE
                    listener?.onQuickReplySelected(answer.id)
                }
            })
        }
        state = if (answers.isEmpty()) State.NONE else State.QUICK_REPLIES
    }
}
