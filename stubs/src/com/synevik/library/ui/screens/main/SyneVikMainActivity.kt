// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's screen:
// it waits for the SDK to start, then shows the pre-chat form or the chat.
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
import com.synevik.library.ui.screens.chat.HcChatFragment
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.HcPreChatFragment
import kotlinx.coroutines.launch

class SyneVikMainActivity : AppCompatActivity() {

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
                launch { viewModel.sdkState.collect { viewModel.onSdkState(it) } }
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
            is SyneVikMainViewModel.Screen.Chat -> {
                message.visibility = View.GONE
                val tag = if (screen.preChat) "preChat" else "chat" + screen.chatId
                if (supportFragmentManager.findFragmentByTag(tag) != null) return
                val fragment = if (screen.preChat) HcPreChatFragment() else HcChatFragment.newInstance(screen.chatId)
                supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment, tag).commitNow()
            }
        }
    }

    /** The pre-chat form is done: the new chat opens. */
    fun onPreChatFinished() {
        viewModel.openNewChat(false)
    }

    companion object {
        val CONTAINER_ID = View.generateViewId()
    }
}
