// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the knowledge
// base's REST interface.
package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.kb.NKbArticle
import com.synevik.library.repository.models.remote.kb.NKbArticlesResponse
import com.synevik.library.repository.models.remote.kb.NKbCategoriesResponse
import com.synevik.library.repository.models.remote.kb.NKbCategory
import com.synevik.library.repository.models.remote.kb.NKbConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface KbApi {
    @GET("kb/config")
    suspend fun getConfigAsync(): NKbConfig

    @GET("kb/categories")
    suspend fun getCategoriesAsync(@Query("locale") locale: String): NKbCategoriesResponse

    @GET("kb/categories/{id}")
    suspend fun getCategoryAsync(@Path("id") id: Int, @Query("locale") locale: String): NKbCategory

    @GET("kb/articles/{id}")
    suspend fun getArticleAsync(@Path("id") id: Int, @Query("locale") locale: String): NKbArticle

    @GET("kb/search")
    suspend fun searchAsync(@Query("q") query: String, @Query("locale") locale: String): NKbArticlesResponse

    @POST("kb/articles/{id}/rating")
    suspend fun rateArticleAsync(@Path("id") id: Int, @Body rating: Map<String, @JvmSuppressWildcards Any?>): NKbArticle

    @POST("kb/articles/{id}/views")
    suspend fun addViewerAsync(@Path("id") id: Int, @Body viewer: Map<String, @JvmSuppressWildcards Any?>): NKbArticle

    @POST("kb/sign-in")
    suspend fun signInAsync(@Body credentials: Map<String, @JvmSuppressWildcards Any?>): Map<String, String?>
}
