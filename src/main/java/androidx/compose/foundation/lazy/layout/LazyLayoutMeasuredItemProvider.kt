/*
 * Pairs an abstract factory for measured items with a per-index cache of placeables. Subclasses
 * implement a to build an item from index, lane, span and packed constraints, while b measures a
 * composable's placeables once and serves later calls for that index from the map.
 */
package androidx.compose.foundation.lazy.layout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.fastMap
import androidx.collection.MutableIntObjectMap

@StabilityInferred(parameters = 0)
abstract class LazyLayoutMeasuredItemProvider<T : LazyLayoutMeasuredItem> {
    // Composable index -> measured placeables
    @JvmField
    val a = MutableIntObjectMap<List<Placeable>>()

    abstract fun a(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long
    ): T

    /**
     * Measure all of the placeables for a given composable at [index] with [constraints].
     */
    fun b(
        scope: LazyLayoutMeasureScopeImpl,
        index: Int,
        constraints: Long
    ): List<Placeable> = a.getOrPut(index) {
        // Runs only on a cache miss; a later call for the same index with other constraints
        // returns the first list unchanged.
        scope.a(index).let { scopePlaceables ->
            scopePlaceables.fastMap { it.R(constraints) }
        }
    }
}
