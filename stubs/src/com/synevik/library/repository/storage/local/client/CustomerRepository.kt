// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the app's user as
// the chat knows it, the device id and the last chat ("hc.sdk.client").
package com.synevik.library.repository.storage.local.client

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.utils.constants.NO_CHAT_ID
import java.util.UUID

interface CustomerRepository {
    /** The chat server's id of the customer, 0 before the device signed in. */
    fun getCustomerId(): Int

    fun setCustomerId(id: Int)

    /** A random id made once per installation. */
    fun getDeviceId(): String

    fun getUserModel(): HcUserModel?

    fun saveUserModel(user: HcUserModel?)

    var lastChatId: Int

    var screenTag: String?

    fun clear()
}

class SpCustomerRepository(
    private val sp: SharedPreferences,
    private val gson: Gson,
) : CustomerRepository {

    override fun getCustomerId(): Int = sp.getInt(KEY_CUSTOMER_ID, 0)

    override fun setCustomerId(id: Int) {
        sp.edit().putInt(KEY_CUSTOMER_ID, id).apply()
    }

    override fun getDeviceId(): String {
        sp.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        sp.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }

    override fun getUserModel(): HcUserModel? =
        sp.getString(KEY_USER, null)?.let { gson.fromJson(it, HcUserModel::class.java) }

    override fun saveUserModel(user: HcUserModel?) {
        sp.edit().putString(KEY_USER, user?.let { gson.toJson(it) }).apply()
    }

    override var lastChatId: Int
        get() = sp.getInt(KEY_LAST_CHAT, NO_CHAT_ID)
        set(value) = sp.edit().putInt(KEY_LAST_CHAT, value).apply()

    override var screenTag: String?
        get() = sp.getString(KEY_SCREEN_TAG, null)
        set(value) = sp.edit().putString(KEY_SCREEN_TAG, value).apply()

    /** Forgets the user and the last chat; the device id stays. */
    override fun clear() {
        sp.edit().remove(KEY_CUSTOMER_ID).remove(KEY_USER).remove(KEY_LAST_CHAT).remove(KEY_SCREEN_TAG).apply()
    }

    private companion object {
        const val KEY_CUSTOMER_ID = "customer_id"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_USER = "user"
        const val KEY_LAST_CHAT = "last_chat"
        const val KEY_SCREEN_TAG = "screen_tag"
    }
}
