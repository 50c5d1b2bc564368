// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the knowledge
// base's view models.
package com.synevik.library.ui.screens.knowledge_base.base

import androidx.lifecycle.ViewModel
import com.synevik.library.repository.use_cases.HcGetKbConfigUseCase
import com.synevik.library.repository.use_cases.HcGetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcGetKbPrimaryLocaleUseCase
import com.synevik.library.repository.use_cases.HcSetKbLocaleUseCase
import com.synevik.library.ui.models.knowledge_base.KbConfigData
import com.synevik.library.ui.screens.knowledge_base.KbState
import com.synevik.library.ui.screens.knowledge_base.loadInto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The knowledge base's start: its configuration and the chosen language. */
class HcKbBaseViewModel(
    private val getKbConfigUseCase: HcGetKbConfigUseCase,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
    private val setKbLocaleUseCase: HcSetKbLocaleUseCase,
    private val getKbPrimaryLocaleUseCase: HcGetKbPrimaryLocaleUseCase,
) : ViewModel() {
    private val _config = MutableStateFlow<KbState<KbConfigData>>(KbState.Loading)
    val config: StateFlow<KbState<KbConfigData>> = _config

    fun load() = loadInto(_config) { getKbConfigUseCase() }

    fun locale(): String = getKbLocaleUseCase()

    fun setLanguage(language: KbConfigData.Language?) {
        setKbLocaleUseCase(language?.code ?: getKbPrimaryLocaleUseCase())
    }
}
