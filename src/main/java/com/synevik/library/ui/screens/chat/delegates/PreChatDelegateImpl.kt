/*
 * Rebuilds pre-chat form state on each refresh. It reloads every item and keeps the visible ones
 * the user has no stored value for. It also records whether a department picker exists and is
 * required. allItems holds the full list and visibleItems the filtered subset, and refresh clears
 * both before refilling, so repeated calls don't pile up items.
 */
package com.synevik.library.ui.screens.chat.delegates

import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcPreChatDataUseCase
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem

internal class PreChatDelegateImpl(
    private val getUserModelUseCase: HcGetUserModelUseCase,
    private val preChatDataUseCase: HcPreChatDataUseCase
) : PreChatDelegate {

    val visibleItems = ArrayList<PreChatItem>()
    private val allItems = ArrayList<PreChatItem>()

    override var departmentId: Int? = null

    override var hasDepartmentPicker: Boolean = false
            private set

    override var departmentPickerRequired: Boolean = false
            private set

    override var isClosed: Boolean = false

    override fun refresh() {
        // A null user model skips the stored-value check, so every visible-type item is shown.
        val userModel = getUserModelUseCase.repository.getUserModel()

        val preChatData = preChatDataUseCase.getPreChatItems(isEditMode = false)

        allItems.clear()
        allItems.addAll(preChatData)

        visibleItems.clear()

        // Fields the user already has a non-blank attribute for are not asked again
        val items = preChatData
            .filter { it.type.isVisible() }
            .filter { item ->
                if (userModel == null) {
                    true
                } else {
                    // Stored values are attributesMap plus customData, and customData's entry wins
                    // on a shared key; a null attributesMap keeps the item.
                    val optionsMap = userModel.attributesMap?.let {
                        val customMap = userModel.customData

                        return@let if (customMap == null) {
                            it
                        } else {
                            it + customMap
                        }
                    } ?: return@filter true

                    // Example: if item.value is "email" and the merged map has no entry or "" for
                    // it, the item stays.
                    val value = optionsMap[item.value]?.toString()

                    return@filter value.isNullOrBlank()
                }
            }

        visibleItems.addAll(items)

        // The picker flags are read from the unfiltered list, so a picker the filters hid still
        // sets them.
        with (preChatData.find { it.type == PreChatItem.Type.DEPARTMENT_PICKER }) {
            this@PreChatDelegateImpl.hasDepartmentPicker = this != null
            this@PreChatDelegateImpl.departmentPickerRequired = this?.isRequired ?: false
        }

        // Every refresh drops any previously chosen department.
        departmentId = null
    }

}
