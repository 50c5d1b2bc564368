// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the knowledge
// base's configuration and the blocks of a category page.
package com.synevik.library.ui.models.knowledge_base

import java.io.Serializable

data class KbConfigData(
    val primaryLocale: String = "en",
    val languages: List<Language> = emptyList(),
    val isRestricted: Boolean = false,
) : Serializable {
    data class Language(val code: String, val name: String) : Serializable
}

/** One row of a category page: a sub-category or an article. */
sealed class CategoryDetailBlock : Serializable {
    data class Category(val id: Int, val title: String, val articlesCount: Int) : CategoryDetailBlock()
    data class Article(val id: Int, val title: String, val description: String) : CategoryDetailBlock()
}
