package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler

/**
 * Hears the answer to posting match predictions.
 */
interface InsertPredictionListener : AsyncHttpResponseHandler
