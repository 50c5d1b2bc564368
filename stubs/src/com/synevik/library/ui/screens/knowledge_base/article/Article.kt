// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a knowledge-base
// article: its view model and the web view that shows its body.
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synevik.library.repository.use_cases.HcCurrentCustomerIdUseCase
import com.synevik.library.repository.use_cases.HcGetKbArticleUseCase
import com.synevik.library.repository.use_cases.HcGetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcRateArticleUseCase
import com.synevik.library.repository.use_cases.HcUpdateArticleViewersUseCase
import com.synevik.library.ui.screens.knowledge_base.KbState
import com.synevik.library.ui.screens.knowledge_base.loadInto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HcKbArticleViewModel(
    private val getKbArticleUseCase: HcGetKbArticleUseCase,
    private val rateArticleUseCase: HcRateArticleUseCase,
    private val updateArticleViewersUseCase: HcUpdateArticleViewersUseCase,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
    private val currentCustomerIdUseCase: HcCurrentCustomerIdUseCase,
) : ViewModel() {
    private val _article = MutableStateFlow<KbState<HcGetKbArticleUseCase.Article>>(KbState.Loading)
    val article: StateFlow<KbState<HcGetKbArticleUseCase.Article>> = _article

    /** Loads the article and counts the view. */
    fun load(articleId: Int) {
        loadInto(_article) { getKbArticleUseCase(articleId, currentCustomerIdUseCase()) }
        viewModelScope.launch {
            try {
                updateArticleViewersUseCase(articleId, getKbLocaleUseCase())
            } catch (e: Exception) {
                // A view that could not be counted changes nothing for the reader.
            }
        }
    }

    fun rate(articleId: Int, helpful: Boolean) {
        viewModelScope.launch {
            try {
                rateArticleUseCase(articleId, getKbLocaleUseCase(), helpful)
                load(articleId)
            } catch (e: Exception) {
                _article.value = KbState.Failed(e.message ?: "Rating failed")
            }
        }
    }
}

class ArticleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    /** Lets the article's page report its height, for sizing the view. */
    class JavaScriptInterface(private val onHeight: (Int) -> Unit) {
        @JavascriptInterface
        fun onContentHeight(height: Int) {
            onHeight(height)
        }
    }

    fun showArticle(html: String) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
