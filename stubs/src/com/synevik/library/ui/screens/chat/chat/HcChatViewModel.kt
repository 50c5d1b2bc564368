// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the view model of
// the chat screen. Its work is split into the blocks and extension functions of this package.
package com.synevik.library.ui.screens.chat.chat

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gapps.library.api.VideoService
import com.synevik.library.repository.models.mappers.MessageMappers
import com.synevik.library.repository.models.mappers.chat.NChatDataToChatInfoMapper
import com.synevik.library.repository.models.mappers.user_model.NCustomerToHcUserModelMapper
import com.synevik.library.repository.models.remote.config.NDepartment
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.use_cases.EnableDebugModeUseCase
import com.synevik.library.repository.use_cases.GetUnsentMessagesUseCase
import com.synevik.library.repository.use_cases.HcCustomerInitializedUseCase
import com.synevik.library.repository.use_cases.HcEmitInnerSocketEventUseCase
import com.synevik.library.repository.use_cases.HcEmitTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcEndChatUseCase
import com.synevik.library.repository.use_cases.HcGetAdvancedSettingsUseCase
import com.synevik.library.repository.use_cases.HcGetAgentUseCase
import com.synevik.library.repository.use_cases.HcGetArticlePreviewUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcLoadChatUseCase
import com.synevik.library.repository.use_cases.HcMessagesPageUseCase
import com.synevik.library.repository.use_cases.HcObserveAgentsUseCase
import com.synevik.library.repository.use_cases.HcObserveChatsStateCounterUseCase
import com.synevik.library.repository.use_cases.HcObserveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketEventsUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketStatusUseCase
import com.synevik.library.repository.use_cases.HcRateChatUseCase
import com.synevik.library.repository.use_cases.HcReadChatUseCase
import com.synevik.library.repository.use_cases.HcSaveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcSaveLastChatIdUseCase
import com.synevik.library.repository.use_cases.HcSaveUserDataModelUseCase
import com.synevik.library.repository.use_cases.HcSetCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcSubscribeOnTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcUnsubscribeFromTypingEventsUseCase
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.chat.ChatState
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.models.chat.UserStateData
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.delegates.LogsAccumulatorImpl
import com.synevik.library.ui.screens.chat.delegates.MessagesDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.MetricsDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.PreChatDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.TestMessagesDelegateImpl
import com.synevik.library.ui.screens.chat.states.ChatActionsViewState
import com.synevik.library.ui.screens.chat.states.ChatViewState
import com.synevik.library.ui.screens.chat.states.MessageViewState
import com.synevik.library.ui.screens.chats_list.ChatsThresholdWarden
import com.synevik.library.utils.constants.NO_CHAT_ID
import com.synevik.library.utils.constants.isValidId
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.uri.SUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@Suppress("LongParameterList")
class HcChatViewModel internal constructor(
    private val observeAgentsUseCase: HcObserveAgentsUseCase,
    private val observeChatsStateCounterUseCase: HcObserveChatsStateCounterUseCase,
    private val chatsThresholdWarden: ChatsThresholdWarden,
    private val videoService: VideoService,
    internal val messagesSender: MessagesSender,
    internal val mappers: MessageMappers,
    internal val customerMapper: NCustomerToHcUserModelMapper,
    private val chatDataMapper: NChatDataToChatInfoMapper,
    private val messagesPageUseCase: HcMessagesPageUseCase,
    private val saveUserDataModelUseCase: HcSaveUserDataModelUseCase,
    /** The widget settings; "current()" of them is what the chat follows. */
    internal val chatPreferences: HcGetSdkConfigUseCase,
    private val getAgentUseCase: HcGetAgentUseCase,
    private val getUserModelUseCase: HcGetUserModelUseCase,
    internal val loadChatUseCase: HcLoadChatUseCase,
    private val saveDraftMessageUseCase: HcSaveDraftMessageUseCase,
    private val getArticlePreviewUseCase: HcGetArticlePreviewUseCase,
    internal val rateChatUseCase: HcRateChatUseCase,
    private val endChatUseCase: HcEndChatUseCase,
    private val readChatUseCase: HcReadChatUseCase,
    private val saveLastChatIdUseCase: HcSaveLastChatIdUseCase,
    private val customerInitializedUseCase: HcCustomerInitializedUseCase,
    internal val observeDraftMessage: HcObserveDraftMessageUseCase,
    private val observeSocketEventsUseCase: HcObserveSocketEventsUseCase,
    /** The live connection; its "client" is the socket itself. */
    internal val socketManager: HcObserveSocketStatusUseCase,
    private val subscribeOnTypingEventsUseCase: HcSubscribeOnTypingEventsUseCase,
    private val unsubscribeFromTypingEventsUseCase: HcUnsubscribeFromTypingEventsUseCase,
    private val emitTypingEventsUseCase: HcEmitTypingEventsUseCase,
    private val emitInnerSocketEventUseCase: HcEmitInnerSocketEventUseCase,
    private val getAdvancedSettingsUseCase: HcGetAdvancedSettingsUseCase,
    internal val setCurrentChatUseCase: HcSetCurrentChatStateUseCase,
    internal val metricsDelegate: MetricsDelegateImpl,
    internal val preChatDelegate: PreChatDelegateImpl,
    internal val messagesDelegate: MessagesDelegateImpl,
    private val testMessagesDelegate: TestMessagesDelegateImpl,
    /** The messages of a chat that failed to go out. */
    internal val unsentMessages: GetUnsentMessagesUseCase,
    internal val logsAccumulator: LogsAccumulatorImpl,
    /** Turns on the debug menu; its preferences are the "advanced" ones. */
    internal val storage: EnableDebugModeUseCase,
    private val preferences: SharedPreferences,
    internal val logger: HcLogger,
) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext get() = viewModelScope.coroutineContext

    /** The chat of the screen. */
    val chatState = MutableStateFlow(ChatState())

    private val _chatData = MutableStateFlow(ChatData())
    val chatData: StateFlow<ChatData> = _chatData

    val viewStateEvents = MutableStateFlow<ChatViewState?>(null)
    val errorEvents = MutableSharedFlow<ChatViewState>(extraBufferCapacity = 8)
    val messageViewState = MutableStateFlow<MessageViewState>(MessageViewState.Loading)
    val chatActionsState = MutableStateFlow<ChatActionsViewState>(ChatActionsViewState.RatingRequestGone)
    val typingState = MutableSharedFlow<UserStateData>(replay = 1, extraBufferCapacity = 8)
    val isSocketDisconnected = MutableStateFlow(false)
    val activeAgents = MutableStateFlow<List<HcUserModel>>(emptyList())

    /** The progress bar of the screen: shown while [progress] is being loaded. */
    val progress = MutableStateFlow(Progress(0, false))

    /** Whether the welcome form (an empty chat's greeting) is shown. */
    val welcomeFormVisible = MutableStateFlow(false)

    /** The draft of the open chat. */
    val draft = chatState.transformLatest(DraftMessagesFlatMap(this))

    internal val session = ChatSession()

    internal val settingsRepository: SettingsRepository get() = chatPreferences.settingsRepository

    private var eventsSubscribed = false

    data class Progress(val value: Int, val visible: Boolean)

    fun currentChatId(): Int = chatState.value.chatId

    fun isNewChat(): Boolean = !isValidId(currentChatId())

    fun isChatStarted(): Boolean = isValidId(currentChatId())

    fun isBroadcastChat(): Boolean = chatState.value.isBroadcast

    fun needsInitialLoad(): Boolean = !chatState.value.isLoaded

    /** A closed chat is reopened by the next message. */
    fun shouldReopenChat(): Boolean = isChatStarted() && !chatData.value.isChatOpen

    /** Messages of other chats are kept only while the socket reports them for this customer. */
    fun canAddToChat(): Boolean = !isSocketDisconnected.value

    fun userModel(): HcUserModel? = getUserModelUseCase()

    fun activeDepartment(): NDepartment? {
        val departments = chatPreferences.current().departments
        return departments.firstOrNull { it.id == (session.departmentId ?: chatState.value.departmentId) }
            ?: departments.firstOrNull()
    }

    /** Opens [chatId] (-1 for a new chat) on the screen. */
    fun setChatId(chatId: Int, isBroadcast: Boolean = false) {
        subscribeOnEvents()
        launch { SetChatIdBlock(this@HcChatViewModel, chatId, isBroadcast).invoke(this) }
    }

    fun setDepartmentId(departmentId: Int?) {
        launch { SetDepartmentIdBlock(this@HcChatViewModel, departmentId).invoke(this) }
    }

    internal fun updateChatId(chatId: Int, isBroadcast: Boolean) {
        chatState.update { it.copy(chatId = chatId, isBroadcast = isBroadcast) }
        // An empty new chat shows the organisation's greeting until the first message.
        welcomeFormVisible.value = !isValidId(chatId) && messagesDelegate.messagesState.value.isEmpty()
        if (isValidId(chatId)) {
            saveLastChatIdUseCase(chatId)
            subscribeOnTypingEventsUseCase(chatId)
            messagesDelegate.addMessages(messagesDelegate.takePending(chatId))
        }
    }

    /**
     * Loads the settings again and shows what they change (the welcome form of a new chat); a new chat is
     * created in the department chosen for it.
     */
    fun reloadSettings() {
        welcomeFormVisible.value = isNewChat()
        messagesSender.departmentKey = session.departmentId?.let { activeDepartment()?.key }
    }

    fun hideWelcomeForm() {
        welcomeFormVisible.value = false
    }

    /** A bot waits for an answer: the input is focused by the screen. */
    fun handleAutoReply() {
        logger.log("Chat", "Bot question in chat ${currentChatId()}")
    }

    fun updateProgress(value: Int, visible: Boolean) {
        progress.value = Progress(value, visible)
    }

    fun insertMessages(messages: List<MessageModel>) {
        messagesDelegate.addMessages(messages)
    }

    /** A local message written by [from]. */
    fun createMessage(text: String, from: MessageModel.From): MessageModel =
        MessageModel(chatId = currentChatId(), text = text, from = from,
            parts = mappers.nMessageToMessageItemMapper.map(
                com.synevik.library.repository.models.remote.messages.NMessage(text = text, from = from.value)
            ).parts)

    fun createTestMessage(text: String): MessageModel = testMessagesDelegate.create(text, currentChatId())

    fun onMessageSent() {
        hideWelcomeForm()
        if (isBroadcastChat()) metricsDelegate.onReplied()
        launch { saveDraftMessageUseCase(currentChatId(), null) }
    }

    /** Sends the text (and file, and recording) the user wrote. */
    fun send(text: String?, filePath: String? = null, audio: SUri? = null, replyToId: Int? = null) {
        if (text.isNullOrBlank() && filePath == null && audio == null) return
        launch { sendMessageAndUpdate(text?.trim(), filePath, audio, replyToId) }
    }

    fun retry(message: MessageModel) {
        messagesDelegate.deleteMessages { it.cid == message.cid }
        launch {
            messagesSender.discard(message.cid)
            retryMessageSending(message)
        }
    }

    fun rate(rating: Int) {
        launch { rateChat(rating) }
    }

    fun endChat() {
        val chatId = currentChatId()
        if (!isValidId(chatId)) return
        launch {
            try {
                val status = endChatUseCase(chatId)
                _chatData.update { it.copy(status = status) }
                chatActionsState.value = ChatActionsViewState.RatingRequested
            } catch (e: Exception) {
                errorEvents.emit(ChatViewState.Error(e))
            }
        }
    }

    /** Keeps the chat's draft; the screen saves it as it leaves, so the saving outlives the screen. */
    fun saveDraft(text: String?) {
        val chatId = currentChatId()
        launch(NonCancellable) { saveDraftMessageUseCase(chatId, text) }
    }

    fun typing(isTyping: Boolean) {
        if (isChatStarted()) emitTypingEventsUseCase(currentChatId(), isTyping)
    }

    /** Debug menu: "MENU_SHOW_..." entries print states, "enable" turns debugging on. */
    fun debug(command: String) {
        launch { if (command == "enable") enableDebugMode() else printDebugMessage(command) }
    }

    /** Loads the first page of the chat's messages and tells the server they are read. */
    internal suspend fun loadMessages(chatId: Int) {
        messageViewState.value = MessageViewState.Loading
        try {
            val page = messagesPageUseCase(chatId)
            messagesDelegate.addMessages(page.messages)
            chatState.update { it.copy(isLoaded = true) }
            messageViewState.value = if (page.hasMore) MessageViewState.InitialLoaded else MessageViewState.AllLoaded
            val unread = page.messages.filter { !it.wasRead && !it.isOutgoing && it.id > 0 }.map { it.id }
            if (unread.isNotEmpty()) readChatUseCase(chatId, unread)
        } catch (e: Exception) {
            logger.error("Chat", "Loading messages failed", e)
            errorEvents.emit(ChatViewState.Error(e))
        }
    }

    internal fun setChatData(data: ChatData) {
        _chatData.value = data
        setCurrentChatUseCase(data)
        chatState.update { it.copy(isClosed = !data.isChatOpen, departmentId = data.departmentId) }
        if (!data.isChatOpen && data.rating == null) chatActionsState.value = ChatActionsViewState.RatingRequested
    }

    private fun subscribeOnEvents() {
        if (eventsSubscribed) return
        eventsSubscribed = true
        launch { SubscribeOnEventsBlock(this@HcChatViewModel).invoke(this) }
        launch { observeSocketEventsUseCase().collect(SocketEventCollector(this@HcChatViewModel)) }
        launch { observeAgentsUseCase().collect(ActiveUsersCollector(activeAgents)) }
        launch { messagesSender.events.collect { onSendEvent(it) } }
    }

    private suspend fun onSendEvent(event: SendEvent) {
        when (event) {
            is SendEvent.TempMessageDataCreated -> if (event.id == currentChatId()) {
                messagesDelegate.addMessages(event.items.map { it.copy(isSent = false) })
            }
            is SendEvent.MessagesSent -> if (event.tempId == currentChatId()) {
                messagesDelegate.addMessages(event.messages)
            }
            is SendEvent.ChatCreated -> if (isNewChat()) {
                val chat = event.chatResponse ?: return
                chatState.update { it.copy(pendingMessageIds = emptySet()) }
                // The first messages are now in the chat: they move to the chat's id. They go in before
                // the chat's messages that the socket brought first, which carry the server's ids.
                val sent = event.messages.map { it.copy(chatId = chat.id) }
                messagesDelegate.addMessages(sent)
                updateChatId(chat.id, isBroadcastChat())
                setChatData(chatDataMapper.map(chat))
            }
        }
    }

    override fun onCleared() {
        val chatId = currentChatId()
        if (isValidId(chatId)) unsubscribeFromTypingEventsUseCase(chatId)
        setCurrentChatUseCase(null)
        super.onCleared()
    }
}

/** What the chat screen remembers for one visit of a new chat. */
internal class ChatSession {
    var isSessionActive: Boolean = false
        private set
    var departmentsFormShown: Boolean = false
    var departmentId: Int? = null

    fun reset() {
        isSessionActive = true
        departmentsFormShown = false
    }
}
