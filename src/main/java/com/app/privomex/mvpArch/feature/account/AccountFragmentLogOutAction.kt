/*
 * Bridges the home categories listener to the account fragment after log-out, so that success and
 * failure end in the same call.
 */
package com.app.foodmandu.mvpArch.feature.account

import com.app.foodmandu.feature.http.HomeCategoriesHttpService

/**
 * Told when the log-out has finished (the guest's home layout is stored, or the request failed):
 * either way the account screen shows the guest state.
 */
class AccountFragmentLogOutAction(private val fragment: AccountFragment) :
    HomeCategoriesHttpService.HomeCategoriesListener {

    override fun onSuccess() {
        fragment.onLoggedOut()
    }

    /**
     * The message is ignored, so a failed request shows the user no error text.
     */
    override fun onError(message: String?) {
        fragment.onLoggedOut()
    }
}
