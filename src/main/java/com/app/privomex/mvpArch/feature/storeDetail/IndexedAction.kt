package com.app.foodmandu.mvpArch.feature.storeDetail

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.api.task.AdapterItemCallback
import app.api.task.ResultHandler
import app.startup.AppInfoDispatcher
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchPageCallback
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchRequestFunction
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchResultCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Shared callback adapter: each interface method forwards to [target], picked by [kind].
 */
class IndexedAction(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Function<Any, Any>,
    Consumer<Any>,
    SynchronizationGuard.CriticalSection<Any?>,
    AccessibilityViewCommand,
    MaterialShapeDrawable.OnCornerSizeChangeListener,
    ComponentFactory<Any?> {
    /**
     * Each kind must match the target's class; a kind not listed falls to the else branch, and a
     * target of another class fails with ClassCastException.
     */
    override fun apply(value: Any): Any =
        when (kind) {
            0 -> (target as androidx.compose.foundation.text.k).invoke(value) as SingleSource<*>
            3 -> (target as TokenToCartSingle).invoke(value) as SingleSource<*>
            6 -> (target as androidx.compose.foundation.text.selection.c_2).invoke(value) as SingleSource<*>
            8 -> (target as StoreDetailActionHandler).invoke(value) as SingleSource<*>
            10 -> (target as AdapterItemCallback).invoke(value) as SingleSource<*>
            12 -> (target as SearchRequestFunction).invoke(value) as SingleSource<*>
            15 -> (target as ResultHandler).invoke(value) as SingleSource<*>
            else -> (target as AdapterItemCallback).invoke(value) as SingleSource<*>
        }

    /**
     * Several kinds share one handler, so kind 1, 4 and 9 all reach the same update handler; only
     * the cast decides which invoke runs.
     */
    override fun accept(value: Any) {
        when (kind) {
            1, 4, 9 -> (target as StoreDetailUpdateHandler).invoke(value)
            2, 5, 11 -> (target as StoreDetailRevampErrorHandler).invoke(value)
            7 -> (target as StoreDetailActionHandler).invoke(value)
            13, 18, 19 -> (target as SearchResultCallback).invoke(value)
            14 -> (target as ResultHandler).invoke(value)
            16, 17 -> (target as SearchPageCallback).invoke(value)
            21 -> (target as AppInfoDispatcher).invoke(value)
            else -> (target as SearchResultCallback).invoke(value)
        }
    }

    /**
     * Kinds 25 and the else branch return null because their work has no result; kind 23 and 24
     * return whatever the store call returns.
     */
    override fun execute(): Any? =
        when (kind) {
            23 -> (target as ClientHealthMetricsStore).d()
            24 -> (target as EventStore).cleanUp()
            25 -> {
                (target as Uploader).i.a()
                null
            }
            else -> {
                val initializer = target as WorkInitializer
                // Every context listed is passed on with the value 1; an empty list does nothing.
                for (context in initializer.b.v() as Iterable<TransportContext>) {
                    initializer.c.a(context, 1)
                }
                null
            }
        }

    override fun onCornerSizeChange(cornerSize: Float) {
        val button = target as MaterialButton
        // The width is a fixed fraction of the corner size, so a corner of 100 gives 11 after
        // truncation.
        val width = (cornerSize * 0.11f).toInt()
        // Skipping equal widths avoids redundant refresh and redraw calls on every corner change.
        if (button.x != width) {
            button.x = width
            button.j()
            button.invalidate()
        }
    }

    override fun a(view: View?): Boolean {
        val handle = target as BottomSheetDragHandleView
        val h = BottomSheetDragHandleView.h
        // With no behavior attached the command reports it was not handled.
        val behavior = handle.d ?: return false
        val skipHalfExpanded = behavior.b
        val targetState =
            when (behavior.m0) {
                // When half-expanded is skipped the handle toggles straight between states 3 and
                // 4; otherwise both go through 6.
                4 -> if (skipHalfExpanded) 3 else 6
                3 -> if (skipHalfExpanded) 4 else 6
                else -> if (handle.e) 3 else 4
            }
        behavior.f(targetState)
        return true
    }

    override fun create(container: ComponentContainer): Any? = target
}
