// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the knowledge
// base's categories and its search.
package com.synevik.library.ui.screens.knowledge_base.categories.list

import androidx.lifecycle.ViewModel
import com.synevik.library.repository.models.remote.kb.NKbArticle
import com.synevik.library.repository.models.remote.kb.NKbCategory
import com.synevik.library.repository.use_cases.HcGetKbCategoriesUseCase
import com.synevik.library.repository.use_cases.HcGetKbConfigUseCase
import com.synevik.library.repository.use_cases.HcSearchKbUseCase
import com.synevik.library.ui.screens.knowledge_base.KbState
import com.synevik.library.ui.screens.knowledge_base.loadInto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HcKbCategoriesViewModel(
    private val getKbCategoriesUseCase: HcGetKbCategoriesUseCase,
    private val searchKbUseCase: HcSearchKbUseCase,
    private val getKbConfigUseCase: HcGetKbConfigUseCase,
) : ViewModel() {
    private val _categories = MutableStateFlow<KbState<List<NKbCategory>>>(KbState.Loading)
    val categories: StateFlow<KbState<List<NKbCategory>>> = _categories

    private val _results = MutableStateFlow<KbState<List<NKbArticle>>>(KbState.Loaded(emptyList()))
    val results: StateFlow<KbState<List<NKbArticle>>> = _results

    fun load() = loadInto(_categories) { getKbCategoriesUseCase() }

    fun search(query: String) {
        if (query.isBlank()) {
            _results.value = KbState.Loaded(emptyList())
        } else {
            loadInto(_results) { searchKbUseCase(query) }
        }
    }
}
