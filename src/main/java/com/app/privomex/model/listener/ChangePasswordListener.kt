/*
 * Reports the outcome with the message first and the status code second.
 */
package com.app.foodmandu.model.listener

/**
 * Receives the outcome of a change-password request: the server's message and the HTTP status.
 */
interface ChangePasswordListener {
    fun setChangePasswordStatus(message: String?, statusCode: Int)
}
