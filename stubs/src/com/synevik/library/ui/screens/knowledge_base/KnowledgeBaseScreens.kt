// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the view models of
// the knowledge base (start, categories, a category, an article, sign-in).
package com.synevik.library.ui.screens.knowledge_base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A knowledge-base screen's state: loading, its data, or the error text. */
sealed class KbState<out T> {
    data object Loading : KbState<Nothing>()
    data class Loaded<T>(val data: T) : KbState<T>()
    data class Failed(val message: String) : KbState<Nothing>()
}

/** Runs [block] and publishes its result or failure. */
internal fun <T> ViewModel.loadInto(state: MutableStateFlow<KbState<T>>, block: suspend () -> T) {
    state.value = KbState.Loading
    viewModelScope.launch {
        state.value = try {
            KbState.Loaded(block())
        } catch (e: Exception) {
            KbState.Failed(e.message ?: "Loading failed")
        }
    }
}

internal typealias KbFlow<T> = StateFlow<KbState<T>>
