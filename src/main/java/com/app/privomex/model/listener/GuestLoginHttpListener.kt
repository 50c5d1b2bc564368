/*
 * Guest-login callbacks; the second one has an empty default body.
 */
package com.app.foodmandu.model.listener

/**
 * Receives the outcome of a guest login: the HTTP status and the server's message. A listener that
 * shows nothing while the server is down ignores onServiceUnavailable.
 */
interface GuestLoginHttpListener {
    /**
     * The status code comes before the message here, the reverse of ChangePasswordListener.
     */
    fun setGuestLoginStatus(statusCode: Int, message: String?)

    fun onServiceUnavailable(message: String?) {}
}
