package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler

/**
 * Handler of a tagged GET (PrivoMexRestClient.getWithTag): a newer request under the same tag
 * replaces a pending one, and the token refresh and retry paths hand the same handler on.
 */
interface GetWithTagCallback : AsyncHttpResponseHandler
