/*
 * A tappable story item. It inflates the item layout, shows a fixed icon and a details label, and
 * records the story type it stands for. Tapping the bubble puts the container into its loading
 * state until setLoading(false) is called. Click and long-click listeners set on this view go to
 * the bubble.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.synevik.library.R
import com.synevik.library.databinding.LayoutHcKbItemBinding
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.utils.theme_controller.ThemeController

internal class HcStoryPartView(context: Context) :
    ConstraintLayout(context, null),
    ThemeController.Listener,
    ProgressListener {

    val binding: LayoutHcKbItemBinding
    var storyType: MessagePart.Story.Type? = null
        private set
    var textListener: HcMessageView.Listener? = null

    var author = false
    var isPrivate = false

    init {
        binding = LayoutHcKbItemBinding.inflate(LayoutInflater.from(context), this)
        with(binding.itemMessageTextContainer) {
            setImageResource(com.app.foodmandu.R.drawable.hc_ic_story_item)
            setCancellable(false)
        }
        binding.message.setText(R.string.details)
        // This loading handler is the bubble's click listener, so any later setOnClickListener
        // call replaces it.
        binding.bubble.setOnClickListener {
            setLoading(true)
        }
    }

    fun setStory(type: MessagePart.Story.Type) {
        this.storyType = type
    }

    override fun setLoading(isLoading: Boolean) {
        binding.itemMessageTextContainer.setLoading(isLoading)
    }

    fun getType() = storyType

    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        binding.bubble.setOnClickListener(onClickListener)
    }

    /**
     * Long presses go to the bubble, where HcMessageView's part long-click handler ends up.
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.bubble.setOnLongClickListener(l)
    }

    /**
     * Shows the delete button and passes this view to the action when it is tapped.
     */
    fun setOnRemoveListener(action: (View) -> Unit) {
        val deleteBtn = binding.delete
        deleteBtn.visibility = View.VISIBLE
        deleteBtn.setOnClickListener { action(this) }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
