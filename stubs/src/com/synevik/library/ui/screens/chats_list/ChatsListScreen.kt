// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the list of the
// user's chats: its view model, adapter, screen, and the helpers that keep it current.
package com.synevik.library.ui.screens.chats_list

import app.api.task.ClickDispatcher
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.databinding.FragmentHcChatsBinding
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.use_cases.HcChatsPageUseCase
import com.synevik.library.repository.use_cases.HcCustomerInitializedUseCase
import com.synevik.library.repository.use_cases.HcGetAgentsListUseCase
import com.synevik.library.repository.use_cases.HcGetChatsCreationThresholdUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcLoadChatUseCase
import com.synevik.library.repository.use_cases.HcObserveAgentsUseCase
import com.synevik.library.repository.use_cases.HcObserveAllDraftMessagesUseCase
import com.synevik.library.repository.use_cases.HcObserveChatsStateCounterUseCase
import com.synevik.library.repository.use_cases.HcObserveCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketEventsUseCase
import com.synevik.library.repository.use_cases.HcReadChatUseCase
import com.synevik.library.repository.use_cases.HcSaveLastChatIdUseCase
import com.synevik.library.repository.use_cases.HcSetCustomerHaveChatsUseCase
import com.synevik.library.repository.use_cases.HcUnreadChatsCountUseCase
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.screens.chats_list.adapters.ChatsAdapter
import com.synevik.library.ui.screens.chats_list.delegates.ChatsUpdatesDelegate
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Whether the user may open one more chat (the organisation may limit open chats). */
class ChatsThresholdWarden(
    private val coroutineScope: CoroutineScope,
    private val getChatsCreationThresholdUseCase: HcGetChatsCreationThresholdUseCase,
    private val chatsPageUseCase: HcChatsPageUseCase,
    private val observeChatsStateCounterUseCase: HcObserveChatsStateCounterUseCase,
    private val logger: HcLogger,
) {
    private val _canCreateChat = MutableStateFlow(true)
    val canCreateChat: StateFlow<Boolean> = _canCreateChat

    /** Counts the open chats again and compares them with the limit. */
    fun refresh() {
        coroutineScope.launch {
            val threshold = getChatsCreationThresholdUseCase()
            if (threshold <= 0) {
                _canCreateChat.value = true
                return@launch
            }
            try {
                val open = chatsPageUseCase(1).chats.count { it.isChatOpen }
                _canCreateChat.value = open < threshold
            } catch (e: Exception) {
                logger.error("Threshold", "Counting chats failed", e)
            }
        }
    }
}

class HcChatsListViewModel internal constructor(
    private val chatsPageUseCase: HcChatsPageUseCase,
    private val observeChatsStateCounterUseCase: HcObserveChatsStateCounterUseCase,
    private val observeAllDraftMessagesUseCase: HcObserveAllDraftMessagesUseCase,
    private val observeSocketEventsUseCase: HcObserveSocketEventsUseCase,
    private val getSdkConfigUseCase: HcGetSdkConfigUseCase,
    private val chatsThresholdWarden: ChatsThresholdWarden,
    private val chatsUpdatesDelegate: ChatsUpdatesDelegate,
    private val unreadChatsCountUseCase: HcUnreadChatsCountUseCase,
    private val saveLastChatIdUseCase: HcSaveLastChatIdUseCase,
    private val getUserModelUseCase: HcGetUserModelUseCase,
    private val customerInitializedUseCase: HcCustomerInitializedUseCase,
    private val setCustomerHaveChatsUseCase: HcSetCustomerHaveChatsUseCase,
    private val loadChatUseCase: HcLoadChatUseCase,
    private val readChatUseCase: HcReadChatUseCase,
    private val getAgentsListUseCase: HcGetAgentsListUseCase,
    private val observeAgentsUseCase: HcObserveAgentsUseCase,
    private val logger: HcLogger,
) : ViewModel() {

    private val _chats = MutableStateFlow<List<ChatData>>(emptyList())
    val chats: StateFlow<List<ChatData>> = _chats
    val loading = MutableStateFlow(false)

    /** The drafts by chat id, as last stored. */
    private var drafts: Map<Int, String> = emptyMap()
    val canCreateChat: StateFlow<Boolean> get() = chatsThresholdWarden.canCreateChat

    init {
        viewModelScope.launch { observeChatsStateCounterUseCase().collect { load() } }
        viewModelScope.launch {
            observeSocketEventsUseCase().collect { event ->
                if (event is SocketRepository.SocketEvent.NewMessage) load()
            }
        }
        viewModelScope.launch {
            observeAllDraftMessagesUseCase().collect { drafts ->
                this@HcChatsListViewModel.drafts = drafts
                _chats.value = _chats.value.map { it.copy(draft = drafts[it.id]) }
            }
        }
    }

    /** Loads the first page of the user's chats. */
    fun load() {
        if (!customerInitializedUseCase()) return
        viewModelScope.launch {
            loading.value = true
            try {
                val page = chatsPageUseCase(1)
                _chats.value = page.chats.map { it.copy(draft = drafts[it.id]) }
                setCustomerHaveChatsUseCase(page.chats.isNotEmpty())
                chatsThresholdWarden.refresh()
            } catch (e: Exception) {
                logger.error("Chats", "Loading chats failed", e)
            } finally {
                loading.value = false
            }
        }
    }

    fun onChatOpened(chat: ChatData) {
        saveLastChatIdUseCase(chat.id)
    }
}

class HcChatsListFragment : BaseFragment(), ChatsAdapter.Listener {

    /** What the host screen does for the list. */
    interface Callbacks {
        fun onChatListFetched()
        fun onChatSelected(chat: ChatData)
        fun onNewChat()
    }

    var callbacks: Callbacks? = null
    private var binding: FragmentHcChatsBinding? = null
    private lateinit var viewModel: HcChatsListViewModel
    private val adapter = ChatsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FragmentHcChatsBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = sdkViewModel(HcChatsListViewModel::class.java)
        val binding = binding ?: return
        binding.chatsList.layoutManager = LinearLayoutManager(requireContext())
        binding.chatsList.adapter = adapter
        binding.placeholder.setText(getString(R.string.hc_no_chats))
        binding.newChatButton.setOnClickListener(ClickDispatcher(this, 11))
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.chats.collect { chats ->
                adapter.submit(chats)
                binding.placeholder.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
                ActionDispatcher(this@HcChatsListFragment, 0).invoke(LIST_FETCHED)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.canCreateChat.collect { binding.newChatButton.isEnabled = it }
        }
        viewModel.load()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onChatClick(chat: ChatData) {
        viewModel.onChatOpened(chat)
        callbacks?.onChatSelected(chat)
    }

    private companion object {
        /** What the list tells its host once its chats are shown (ActionDispatcher case 0). */
        const val LIST_FETCHED = 140
    }
}
