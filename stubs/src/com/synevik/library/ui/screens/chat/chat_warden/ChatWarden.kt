// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: binds the chat
// view model to the chat screen's views (messages, status, rating, input) for as long as the screen lives.
package com.synevik.library.ui.screens.chat.chat_warden

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.synevik.library.databinding.FragmentHcChatBinding
import com.synevik.library.ui.models.chat.UserState
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.chat.HcChatViewModel
import com.synevik.library.ui.screens.chat.chat.MessagesAdapter
import com.synevik.library.ui.screens.chat.states.ChatActionsViewState
import com.synevik.library.ui.screens.chat.states.ChatViewState
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.text.ThrottleTypingWatcher
import com.synevik.library.utils.uri.Link
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChatWarden(
    private val owner: LifecycleOwner,
    private val binding: FragmentHcChatBinding,
    private val viewModel: HcChatViewModel,
    private val listener: Listener,
    private val logger: HcLogger,
) {
    /** What the screen does for the warden. */
    interface Listener {
        fun onLinkClicked(link: Link)
        fun onMessageLongClicked(message: MessageModel)
    }

    private val adapter = MessagesAdapter(
        onRetry = { viewModel.retry(it) },
        onLink = { listener.onLinkClicked(it) },
        onLongClick = { listener.onMessageLongClicked(it) },
    )

    fun start() {
        val context = binding.root.context
        binding.messagesList.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        binding.messagesList.adapter = adapter
        binding.sendButton.setOnClickListener {
            val text = binding.inputEt.text?.toString().orEmpty()
            if (text.isNotBlank()) {
                viewModel.send(text)
                binding.inputEt.setText("")
            }
        }
        // The user's typing goes to the team as it starts, while it goes on and once it stops.
        binding.inputEt.addTextChangedListener(ThrottleTypingWatcher(object : ThrottleTypingWatcher.Listener {
            override fun onTypingChanged(isTyping: Boolean) = viewModel.typing(isTyping)

            // The send button takes any text and sends what is not blank.
            override fun onHasTextChanged(hasText: Boolean) = Unit
        }))
        binding.ratePositive.setOnClickListener { viewModel.rate(RATING_GOOD) }
        binding.rateNegative.setOnClickListener { viewModel.rate(RATING_BAD) }

        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.messagesDelegate.messagesState.collect { messages ->
                        adapter.submit(messages)
                        if (messages.isNotEmpty()) binding.messagesList.scrollToPosition(messages.size - 1)
                    }
                }
                launch {
                    // The draft kept for the chat comes back into an empty input.
                    viewModel.draft.collect { text ->
                        if (text.isNotEmpty() && binding.inputEt.text.isNullOrEmpty()) binding.inputEt.setText(text)
                    }
                }
                launch {
                    viewModel.welcomeFormVisible.collect { visible ->
                        binding.welcomeText.visibility = if (visible) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    viewModel.progress.collect { binding.progressBar.visibility = if (it.visible) View.VISIBLE else View.GONE }
                }
                launch {
                    viewModel.chatActionsState.collect { state ->
                        binding.ratingContainer.visibility =
                            if (state == ChatActionsViewState.RatingRequested) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    // Typing events repeat while someone types: the line goes once they stop coming.
                    viewModel.typingState.collectLatest { data ->
                        val typing = data.state == UserState.SOMEONE_TYPING
                        binding.statusText.visibility = if (typing) View.VISIBLE else View.GONE
                        binding.statusText.text = context.getString(
                            com.synevik.library.R.string.hc_someone_typing,
                            data.user?.displayName() ?: "Support",
                        )
                        delay(TYPING_SHOWN_MILLIS)
                        binding.statusText.visibility = View.GONE
                    }
                }
                launch {
                    viewModel.errorEvents.collect { event ->
                        if (event is ChatViewState.Error) {
                            binding.errorText.visibility = View.VISIBLE
                            binding.errorText.text = event.throwable.message ?: event.throwable.toString()
                            logger.error("Chat", "Shown error", event.throwable)
                        }
                    }
                }
                launch {
                    viewModel.viewStateEvents.collect { state ->
                        if (state == ChatViewState.NewChat) binding.errorText.visibility = View.GONE
                    }
                }
                launch {
                    viewModel.chatData.collect { chat ->
                        binding.toolbarTitle.text = chat.agents.firstOrNull()?.displayName()
                            ?: context.getString(com.synevik.library.R.string.hc_chat_title)
                    }
                }
            }
        }
    }

    private companion object {
        const val RATING_GOOD = 5
        const val RATING_BAD = 1
        const val TYPING_SHOWN_MILLIS = 3000L
    }
}
