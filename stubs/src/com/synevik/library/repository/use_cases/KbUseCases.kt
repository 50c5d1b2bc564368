// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: use cases of the
// knowledge base (locale, categories, articles, search, ratings, views).
package com.synevik.library.repository.use_cases

import com.synevik.library.repository.models.remote.kb.NKbArticle
import com.synevik.library.repository.models.remote.kb.NKbCategory
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.remote.messages.model.KbOutModel
import com.synevik.library.repository.storage.HcStorageRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.ui.models.knowledge_base.KbConfigData
import java.util.Locale

class HcGetKbLocaleUseCase(private val settingsRepository: SettingsRepository) {
    /** The chosen locale, else the knowledge base's primary one, else the device's language. */
    operator fun invoke(): String =
        settingsRepository.kbLocale ?: settingsRepository.kbPrimaryLocale ?: Locale.getDefault().language
}

class HcGetKbPrimaryLocaleUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(): String? = settingsRepository.kbPrimaryLocale
}

class HcSetKbLocaleUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(locale: String?) {
        settingsRepository.kbLocale = locale
    }
}

class HcGetKbConfigUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val settingsRepository: SettingsRepository,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
) {
    suspend operator fun invoke(): KbConfigData {
        val config = remoteRepository.kbApi.getConfigAsync()
        settingsRepository.kbPrimaryLocale = config.primaryLocale
        return KbConfigData(
            primaryLocale = config.primaryLocale,
            languages = config.locales.map { KbConfigData.Language(it, Locale(it).displayLanguage) },
            isRestricted = config.restricted,
        )
    }
}

class HcGetKbCategoriesUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
) {
    suspend operator fun invoke(): List<NKbCategory> =
        remoteRepository.kbApi.getCategoriesAsync(getKbLocaleUseCase()).categories
}

class HcGetKbCategoryUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
) {
    suspend operator fun invoke(categoryId: Int): NKbCategory =
        remoteRepository.kbApi.getCategoryAsync(categoryId, getKbLocaleUseCase())
}

class HcSearchKbUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
) {
    suspend operator fun invoke(query: String): List<NKbArticle> =
        remoteRepository.kbApi.searchAsync(query, getKbLocaleUseCase()).articles
}

/** An article, with the user's own rating of it. */
class HcGetKbArticleUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val storageRepository: HcStorageRepository,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
) {
    data class Article(val article: NKbArticle, val userRating: Int?)

    suspend operator fun invoke(articleId: Int, customerId: Int): Article {
        val locale = getKbLocaleUseCase()
        val article = remoteRepository.kbApi.getArticleAsync(articleId, locale)
        return Article(article, storageRepository.getArticleRating(articleId, customerId, locale))
    }
}

/** The short form of an article that a message links to. */
class HcGetArticlePreviewUseCase(
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
    private val getSdkConfigUseCase: HcGetSdkConfigUseCase,
    private val remoteRepository: HcRemoteRepository,
) {
    suspend operator fun invoke(articleId: Int): KbOutModel {
        val article = remoteRepository.kbApi.getArticleAsync(articleId, getKbLocaleUseCase())
        return KbOutModel(article.id, article.title, article.description, article.url)
    }
}

class HcRateArticleUseCase(
    private val storageRepository: HcStorageRepository,
    private val remoteRepository: HcRemoteRepository,
    private val customerRepository: CustomerRepository,
) {
    /** [helpful] true for a thumbs-up; a second rating of the same kind is not sent again. */
    suspend operator fun invoke(articleId: Int, locale: String, helpful: Boolean) {
        val customerId = customerRepository.getCustomerId()
        val type = if (helpful) 1 else -1
        if (storageRepository.getArticleRating(articleId, customerId, locale) == type) return
        remoteRepository.kbApi.rateArticleAsync(articleId, mapOf("rating" to type, "customer" to customerId))
        storageRepository.saveArticleRating(articleId, customerId, locale, type)
    }
}

class HcUpdateArticleViewersUseCase(
    private val storageRepository: HcStorageRepository,
    private val remoteRepository: HcRemoteRepository,
    private val customerRepository: CustomerRepository,
) {
    /** Counts the user's first view of an article on the server. */
    suspend operator fun invoke(articleId: Int, locale: String) {
        val customerId = customerRepository.getCustomerId()
        if (storageRepository.markArticleViewed(articleId, customerId, locale)) {
            remoteRepository.kbApi.addViewerAsync(articleId, mapOf("customer" to customerId))
        }
    }
}

/** Opens a restricted knowledge base with the user's credentials. */
class HcSignInKbUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val secureRepository: SecureRepository,
) {
    suspend operator fun invoke(login: String, password: String): Boolean {
        val reply = remoteRepository.kbApi.signInAsync(mapOf("login" to login, "password" to password))
        return !reply["token"].isNullOrEmpty()
    }
}
