package com.app.foodmandu.feature.http

import com.app.foodmandu.model.AppContacts

/**
 * The app info answer's support phone numbers, saved as they are read and shared by the screens
 * that show them.
 */
object VersionHttpService {
    @JvmField
    var appContacts: ArrayList<AppContacts>? = ArrayList()

    /** The same list under the name the store search reads. */
    @JvmStatic
    var contacts: ArrayList<AppContacts>?
        get() = appContacts
        set(value) {
            appContacts = value
        }
}
