/*
 * Wraps one private SharedPreferences file, named after the package, behind static put and get
 * calls. initialize must run first. Every accessor except getUserLastAddress goes through
 * getPreferences and throws until it has. Writes use apply, so they show up in memory at once and
 * reach disk in the background.
 */
package com.app.foodmandu.util.prefs

import android.content.Context
import android.content.SharedPreferences
import com.app.foodmandu.model.UserLastAddress
import com.google.gson.Gson

object Prefs {
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun initialize(context: Context) {
        preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
    /**
     * Throws RuntimeException while initialize has not run, and so do all callers that depend on
     * it.
     */
    @JvmStatic
    fun getPreferences(): SharedPreferences {
        if (preferences != null)
            return preferences as SharedPreferences
        else
            throw RuntimeException("Prefs class not correctly instantiated please call Prefs.iniPrefs(context) in the Application class onCreate.")
    }

    @JvmStatic
    fun putUserLastAddress(fieldName: String, lastAddress: UserLastAddress?) {
        val gson = Gson()

        val c = getPreferences().edit()
        // Gson writes a null address as the string "null", which getUserLastAddress reads back as
        // null.
        val jsonString = gson.toJson(lastAddress)
        c.putString(fieldName, jsonString)
        c.apply()
    }

    @JvmStatic
    fun getUserLastAddress(fieldName: String): UserLastAddress? {
        val gson = Gson()
        if (Prefs.preferences != null) {
            val jsonString = Prefs.preferences!!.getString(fieldName, "")
            if (jsonString != null && !jsonString.isEmpty())
                return gson.fromJson(jsonString, UserLastAddress::class.java)
        }
        return null
    }

    @JvmStatic
    fun putString(fieldName: String, str: String?) {
        val c = getPreferences().edit()
        c.putString(fieldName, str)
        c.apply()
    }

    @JvmStatic
    fun getString(fieldName: String, defaultValue: String?): String? {
        return getPreferences().getString(fieldName, defaultValue)
    }

    @JvmStatic
    fun putBoolean(fieldName: String, bool: Boolean) {
        val c = getPreferences().edit()
        c.putBoolean(fieldName, bool)
        c.apply()
    }

    @JvmStatic
    fun getBoolean2(fieldName: String, defaultValue: Boolean): Boolean {
        return getPreferences().getBoolean(fieldName, defaultValue)
    }

    @JvmStatic
    fun remove(key: String) {
        val prefs = getPreferences()
        val edit = prefs.edit()
        // Also clears list-style entries stored as key#LENGTH plus key[0] up to key[n-1]. Example:
        // "tags#LENGTH" = 2 removes tags#LENGTH, tags[0], tags[1] and tags. A negative length
        // removes only key.
        val arrayKey = key + "#LENGTH"
        if (prefs.contains(arrayKey)) {
            val length = prefs.getInt(arrayKey, -1)
            if (length >= 0) {
                edit.remove(arrayKey)
                for (i in 0 until length) {
                    edit.remove("$key[$i]")
                }
            }
        }
        edit.remove(key)
        edit.apply()
    }

    @JvmStatic
    fun clear2() {
        // Removes every key in the file, including the device data and the saved coordinates read
        // by PrefUtils.
        val prefs = getPreferences()
        val edit = prefs.edit()
        edit.clear()
        edit.apply()
    }
}
