/*
 * Single-method interface taking one untyped, possibly null value; a lambda can implement it.
 */
package wiring

/**
 * "See more" of a home block: the block's category (or the category id of a category row), which
 * the home opens as its own list.
 */
fun interface FragmentCallback {
    fun invoke(value: Any?)
}
