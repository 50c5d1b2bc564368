package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler

/**
 * Hears the answer to the request for the prediction game's match list.
 */
interface MatchListListener : AsyncHttpResponseHandler
