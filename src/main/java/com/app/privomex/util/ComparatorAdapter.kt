/*
 * Lets a general two-argument function act as a Comparator; kind is only stored.
 */
package com.app.foodmandu.util

/**
 * A Comparator made of a two-argument compare function (one of the app's merged callbacks);
 * kind 1 is the delivery address order (default address first).
 */
class ComparatorAdapter<T>(val kind: Int, private val compare: (Any?, Any?) -> Any?) : Comparator<T> {
    /**
     * The function must return an Int, or the cast throws.
     */
    override fun compare(first: T, second: T): Int = compare.invoke(first, second) as Int
}
