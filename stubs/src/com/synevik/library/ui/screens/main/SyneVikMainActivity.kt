// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's screen:
// it waits for the SDK to start, then shows the user's chats, the pre-chat form or the chat.
package com.synevik.library.ui.screens.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.synevik.library.core.SyneVik
import com.synevik.library.repository.storage.local.settings.HcSdkOptionsProvider
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.screens.chat.HcChatFragment
import com.synevik.library.ui.screens.chats_list.HcChatsListFragment
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.HcPreChatFragment
import com.synevik.library.utils.constants.NO_CHAT_ID
import com.synevik.library.utils.notifications.HcNotificationsHelper
import kotlinx.coroutines.launch

class SyneVikMainActivity : AppCompatActivity(), HcChatsListFragment.Callbacks {

    private lateinit var viewModel: SyneVikMainViewModel
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.id = CONTAINER_ID
        message = TextView(this).apply { text = "Loading…" }
        root.addView(message)
        setContentView(root)
        if (!SyneVik.isInitialized()) {
            message.text = "The chat is not started"
            return
        }
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                modelClass.cast(SyneVik.koin.get<SyneVikMainViewModel>())!!
        })[SyneVikMainViewModel::class.java]
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A tapped notification names its chat, which opens instead of the user's chats.
                val chatId = intent.getIntExtra(HcNotificationsHelper.EXTRA_CHAT_ID, NO_CHAT_ID)
                launch { viewModel.sdkState.collect { viewModel.onSdkState(it, chatId) } }
                launch { viewModel.screen.collect { show(it) } }
            }
        }
    }

    private fun show(screen: SyneVikMainViewModel.Screen) {
        when (screen) {
            SyneVikMainViewModel.Screen.Loading -> message.visibility = View.VISIBLE
            is SyneVikMainViewModel.Screen.Error -> {
                message.visibility = View.VISIBLE
                message.text = screen.message
            }
            SyneVikMainViewModel.Screen.ChatsList -> {
                message.visibility = View.GONE
                if (supportFragmentManager.findFragmentByTag(LIST_TAG) != null) return
                val list = HcChatsListFragment().also { it.callbacks = this }
                supportFragmentManager.beginTransaction().replace(CONTAINER_ID, list, LIST_TAG).commitNow()
            }
            is SyneVikMainViewModel.Screen.Chat -> {
                message.visibility = View.GONE
                // The form is shown when both the server's settings and the app's options ask for it.
                val preChat = screen.preChat && SyneVik.koin.get<HcSdkOptionsProvider>().options.preChatEnabled
                val tag = if (preChat) "preChat" else "chat" + screen.chatId
                if (supportFragmentManager.findFragmentByTag(tag) != null) return
                val fragment = if (preChat) HcPreChatFragment() else HcChatFragment.newInstance(screen.chatId, screen.departmentId)
                supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment, tag).commitNow()
            }
        }
    }

    override fun onChatListFetched() {
        message.visibility = View.GONE
    }

    override fun onChatSelected(chat: ChatData) {
        viewModel.openChat(chat.id)
    }

    override fun onNewChat() {
        viewModel.newChat()
    }

    /** The pre-chat form is done: the new chat opens, in the department the form chose. */
    fun onPreChatFinished(departmentId: Int? = null) {
        viewModel.openNewChat(false, departmentId)
    }

    companion object {
        val CONTAINER_ID = View.generateViewId()
        private const val LIST_TAG = "chats"
    }
}
