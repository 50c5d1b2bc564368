package com.app.foodmandu.model.response

/**
 * The reply of a request that answers with no content (for example a cancelled order).
 */
class EmptyMessageResponse
