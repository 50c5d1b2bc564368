/*
 * A single DataResult shared by every caller, whatever its type parameter. The last value set
 * stays until someone overwrites it or sets it to null.
 */
package com.app.foodmandu.util

/**
 * Hands a large list from one screen to the next without putting it in an Intent: the opener
 * sets it, the opened screen reads it once and clears it.
 */
class DataResult<T> private constructor() {
    var data: T? = null

    /** Sets the data; named for the menu lists the restaurant screen passes on. */
    fun setItems(items: T?) {
        data = items
    }

    companion object {
        /**
         * One instance serves every T.
         */
        private val instance = DataResult<Any?>()

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getSingleton(): DataResult<T> = instance as DataResult<T>

        @JvmStatic
        fun getCached(): DataResult<Any?> = instance
    }
}
