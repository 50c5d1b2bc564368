/*
 * On subscription it builds the query parameters and starts an asynchronous GET through the shared
 * HTTP client. The relevance handler that wraps the emitter is what later signals the result or
 * the error.
 */
package app.core.shared

import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.shared.repository.CategoryListRelevanceHandler
import com.app.foodmandu.network.PrivoMexRestClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Loads one page of the vendors of a home category ([mode] is the category id), nearest to the
 * given place, sorted by [sortOrder] and narrowed by [query]; emits the CategoryResult list.
 * [refresh] and [cached] stay with the screen, which uses them to replace or append the page.
 */
class CategoryListRequest(
    private val latitude: Double?,
    private val longitude: Double?,
    private val pageNumber: Int?,
    private val pageSize: Int?,
    private val sortOrder: Int?,
    private val query: String?,
    private val mode: Int,
    private val refresh: Boolean,
    private val cached: Boolean,
) : SingleOnSubscribe<List<*>?> {

    override fun subscribe(emitter: SingleEmitter<List<*>?>) {
        val params = RequestParams()
        // The category id is always sent, while each optional field below is added only when it is
        // non-null.
        params.put("CategoryId", mode)
        latitude?.let { params.put("Latitude", it) }
        longitude?.let { params.put("Longitude", it) }
        pageNumber?.let { params.put("PageNumber", it) }
        pageSize?.let { params.put("PageSize", it) }
        sortOrder?.let { params.put("SortOrder", it) }
        // Both a null and an empty query leave the Keyword parameter out.
        if (!query.isNullOrEmpty()) {
            params.put("Keyword", query)
        }
        // subscribe returns as soon as the request has started; the emitter is signalled later by
        // the handler, and no disposable is registered here.
        PrivoMexRestClient.httpClient.get(
            CategoryListRelevanceHandler(emitter),
            params,
            PrivoMexRestClient.buildUrl("vendor/GetVendorsByCategory"),
        )
    }
}
