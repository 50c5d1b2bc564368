// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: one-off states the
// chat screen reacts to (what to show, message list state, rating prompt).
package com.synevik.library.ui.screens.chat.states

/** What the chat screen shows next. */
sealed class ChatViewState {
    /** The department picker, before a new chat starts. */
    data object DepartmentsFormRequest : ChatViewState()

    /** An empty new chat: the first message creates it. */
    data object NewChat : ChatViewState()

    /** A chat opened from a campaign message. */
    data object NewBroadcastChat : ChatViewState()

    /** The pre-chat form, before a new chat starts. */
    data object PreChatFormRequest : ChatViewState()

    data class Error(val throwable: Throwable) : ChatViewState()
}

/** The state of the message list. */
sealed class MessageViewState {
    data object Loading : MessageViewState()

    /** The first page is there (or the chat is new): the list can be shown. */
    data object InitialLoaded : MessageViewState()

    data object AllLoaded : MessageViewState()
}

/** The rating prompt and the other actions of a chat. */
sealed class ChatActionsViewState {
    /** The chat was closed: the user may rate it. */
    data object RatingRequested : ChatActionsViewState()

    data object RatingRequestGone : ChatActionsViewState()
}
