// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the organisation
// whose host the REST calls go to.
package com.synevik.library.repository.storage.local.domain

import android.content.SharedPreferences

interface DomainRepository {
    /** The organisation's name, which replaces "_dps_" in the SDK's host names. */
    fun getDomain(): String?

    fun setDomain(domain: String?)
}

class SpDomainRepository(private val sp: SharedPreferences) : DomainRepository {
    override fun getDomain(): String? = sp.getString(KEY_DOMAIN, null)

    override fun setDomain(domain: String?) {
        sp.edit().putString(KEY_DOMAIN, domain).apply()
    }

    private companion object {
        const val KEY_DOMAIN = "domain"
    }
}
