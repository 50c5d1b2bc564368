/*
 * Keeps every parameter as a string in one concurrent map, so each typed put converts its value
 * with toString. The class's own toString renders that map as an encoded query.
 */
package com.app.foodmandu.apiInterface

import java.util.concurrent.ConcurrentHashMap

/**
 * Parameters of a legacy request: sent as the query string of a GET or DELETE, as a form body of
 * a POST, or as a JSON object when the POST asks for application/json. A null value is dropped.
 */
class RequestParams {
    val urlParams: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    fun put(key: String, value: String?) {
        // ConcurrentHashMap holds no nulls, so put(k, null) works like remove(k) and clears any
        // earlier value.
        if (value == null) urlParams.remove(key) else urlParams[key] = value
    }

    fun put(key: String, value: Int) {
        urlParams[key] = value.toString()
    }

    fun put(key: String, value: Long) {
        urlParams[key] = value.toString()
    }

    fun put(key: String, value: Double) {
        // The value is stored as Kotlin prints it: 27.0 becomes "27.0", not "27".
        urlParams[key] = value.toString()
    }

    fun put(key: String, value: Boolean) {
        urlParams[key] = value.toString()
    }

    fun remove(key: String) {
        urlParams.remove(key)
    }

    fun has(key: String): Boolean = urlParams.containsKey(key)

    /** The parameters as a URL-encoded query, keys in sorted order. */
    override fun toString(): String =
        urlParams.entries.sortedBy { it.key }.joinToString("&") {
            // Sorting makes the output the same for equal contents: {b=2, a=x y} gives a=x+y&b=2,
            // because URLEncoder turns spaces into +.
            java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value, "UTF-8")
        }
}
