/*
 * Wraps a view type reported as built outside the prefetch chain.
 */
package com.synevik.library.utils.recycler_view

@JvmInline
value class ViewType(val viewType: Int)
