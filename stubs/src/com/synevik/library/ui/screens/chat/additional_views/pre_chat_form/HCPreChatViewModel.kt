// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the pre-chat
// form's view model: its rows, the answers, the check of required fields, and the sending of the answers.
package com.synevik.library.ui.screens.chat.additional_views.pre_chat_form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synevik.library.repository.models.remote.config.NDepartment
import com.synevik.library.repository.use_cases.HcLoadDepartmentsUseCase
import com.synevik.library.repository.use_cases.HcUpdateUserUseCase
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.ui.screens.chat.delegates.PreChatDelegateImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HCPreChatViewModel internal constructor(
    private val preChatDelegate: PreChatDelegateImpl,
    private val updateUserUseCase: HcUpdateUserUseCase,
    private val loadDepartmentsUseCase: HcLoadDepartmentsUseCase,
) : ViewModel() {

    sealed class State {
        data object Editing : State()
        /** Required rows are empty: [missing] are their labels. */
        data class Missing(val missing: List<String>) : State()
        data object Sending : State()
        data object Done : State()
        data class Failed(val message: String) : State()
    }

    private val _state = MutableStateFlow<State>(State.Editing)
    val state: StateFlow<State> = _state

    private val _departments = MutableStateFlow<List<NDepartment>>(emptyList())
    val departments: StateFlow<List<NDepartment>> = _departments

    private val answers = LinkedHashMap<String, String>()

    /** The department chosen in the picker, for the new chat. */
    val departmentId: Int? get() = preChatDelegate.departmentId

    /** The rows the user has to fill (the ones the user's data does not answer yet). */
    fun items(): List<PreChatItem> {
        preChatDelegate.refresh()
        return preChatDelegate.visibleItems.toList()
    }

    fun loadDepartments() {
        if (!preChatDelegate.hasDepartmentPicker) return
        viewModelScope.launch {
            try {
                _departments.value = loadDepartmentsUseCase()
            } catch (e: Exception) {
                _departments.value = emptyList()
            }
        }
    }

    fun onFieldChanged(key: String, value: String) {
        answers[key] = value
    }

    fun onDepartmentChosen(department: NDepartment) {
        preChatDelegate.departmentId = department.id
        answers["department"] = department.name
    }

    /** Checks the rows; when all required ones are answered, stores the answers as the user's data. */
    fun submit(items: List<PreChatItem>) {
        val missing = items.filter { it.isMissing() }
        if (missing.isNotEmpty()) {
            _state.value = State.Missing(missing.map { it.label.ifEmpty { it.value } })
            return
        }
        _state.value = State.Sending
        viewModelScope.launch {
            try {
                val attributes = answers.filterKeys { it != "gdpr" && it != "department" }
                updateUserUseCase(
                    HcUserModel(
                        name = attributes["name"],
                        email = attributes["email"],
                        phone = attributes["phone"],
                        company = attributes["company"],
                        attributesMap = attributes,
                    )
                )
                preChatDelegate.isClosed = true
                _state.value = State.Done
            } catch (e: Exception) {
                _state.value = State.Failed(e.message ?: "The form could not be sent")
            }
        }
    }
}
