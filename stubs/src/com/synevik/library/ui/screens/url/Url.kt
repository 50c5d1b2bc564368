// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: previews of web
// links sent in the chat.
package com.synevik.library.ui.screens.url

import androidx.lifecycle.ViewModel
import com.synevik.library.repository.use_cases.HcParseUrlUseCase
import com.synevik.library.ui.screens.knowledge_base.KbState
import com.synevik.library.ui.screens.knowledge_base.loadInto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A link's page title and description. */
data class UrlPreview(val url: String, val title: String?, val description: String?)

/** Keeps the previews already read, so a link is read once. */
class HcUrlWrapper {
    private val previews = HashMap<String, UrlPreview>()

    @Synchronized
    fun get(url: String): UrlPreview? = previews[url]

    @Synchronized
    fun put(preview: UrlPreview) {
        previews[preview.url] = preview
    }
}

class HcParseUrlViewModel(private val parseUrlUseCase: HcParseUrlUseCase) : ViewModel() {
    private val _preview = MutableStateFlow<KbState<UrlPreview>>(KbState.Loading)
    val preview: StateFlow<KbState<UrlPreview>> = _preview

    fun parse(url: String) = loadInto(_preview) {
        val page = parseUrlUseCase(url)
        UrlPreview(url, page["title"], page["description"])
    }
}
