package com.app.foodmandu.feature.http

/**
 * Posting several cart lines at once; a screen that waits for it implements
 * [OnBulkUpdateSuccessListener].
 */
object CartPostService {
    interface OnBulkUpdateSuccessListener {
        /** Every line of the bulk update was accepted. */
        fun onBulkUpdateSuccess() {}
    }
}
