// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: knowledge-base
// replies of the chat server.
package com.synevik.library.repository.models.remote.kb

data class NKbArticle(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val body: String = "",
    val url: String? = null,
    val category: Int? = null,
    val views: Int = 0,
    val rating: Int = 0,
)

data class NKbCategory(
    val id: Int = 0,
    val title: String = "",
    val parent: Int? = null,
    val articles: List<NKbArticle> = emptyList(),
    val categories: List<NKbCategory> = emptyList(),
)

data class NKbCategoriesResponse(val categories: List<NKbCategory> = emptyList())

data class NKbArticlesResponse(val articles: List<NKbArticle> = emptyList())

data class NKbConfig(val primaryLocale: String = "en", val locales: List<String> = emptyList(), val restricted: Boolean = false)
