/*
 * Prefetches RecyclerView view holders one at a time, up to a bound for each view type. Setting a
 * bound starts a chain: each successful creation queues the next through creationChannel until the
 * count reaches the bound. Holders reported from outside raise the count and so shorten the chain.
 * One select loop receives from all three channels, so the count and bound arrays are only changed
 * from that coroutine. Each new holder gets its view type set, then goes with its build time in
 * nanoseconds to the callback on the main thread.
 */
package com.synevik.library.utils.recycler_view

import android.content.Context
import android.util.SparseIntArray
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
internal class ViewHolderCreator(
    context: Context,
    private val coroutineScope: CoroutineScope,
    private val itemCreationFinished: (RecyclerView.ViewHolder, Long) -> Unit
) {

    /**
     * Holders counted per view type, both those built here and those reported from outside; a
     * missing key reads as 0.
     */
    private val createdCounts = SparseIntArray()
    /**
     * A type never given a bound reads 0, so nothing is prefetched for it.
     */
    private val prefetchBounds = SparseIntArray()

    fun itemCreatedOutside(viewType: Int) {
        coroutineScope.launch {
            viewTypeChannel.send(ViewType(viewType))
        }
    }

    fun setPrefetchBound(holderCreator: suspend (FrameLayout, Int) -> RecyclerView.ViewHolder, viewType: Int, maxCount: Int) {
        coroutineScope.launch {
            prefetchChannel.send(ViewHolderWrapper(viewType, maxCount, holderCreator))
        }
    }

    private val frameLazy = lazy { FrameLayout(context) }
    private val viewTypeChannel = Channel<ViewType>(1)
    private val prefetchChannel = Channel<ViewHolderWrapper>(1)
    private val creationChannel = Channel<ViewHolderWrapper>(1)

    init {
        coroutineScope.launch {
            while (true) {
                select<Unit> {
                    prefetchChannel.onReceive { wrapper ->
                        prefetchBounds.put(wrapper.viewType, wrapper.maxCount)
                        createItem(this@ViewHolderCreator, wrapper.holderCreator, wrapper.viewType)
                    }
                    creationChannel.onReceive { wrapper ->
                        createItem(this@ViewHolderCreator, wrapper.holderCreator, wrapper.viewType)
                    }
                    // A holder made outside counts toward its type's bound.
                    viewTypeChannel.onReceive { type ->
                        createdCounts.put(type.viewType, createdCounts.get(type.viewType) + 1)
                    }
                }
            }
        }
    }

    class ViewHolderWrapper(
        val viewType: Int,
        val maxCount: Int,
        val holderCreator: suspend (FrameLayout, Int) -> RecyclerView.ViewHolder
    )

    companion object {
        private suspend fun createItem(
            creator: ViewHolderCreator,
            holderCreator: suspend (FrameLayout, Int) -> RecyclerView.ViewHolder,
            viewType: Int
        ) {
            val created = creator.createdCounts.get(viewType)
            val nextCreatedItem = created + 1
            val bound = creator.prefetchBounds.get(viewType)
            // For example, with a bound of 3, creations happen at counts 1, 2 and 3; a fourth
            // request sees 4 > 3 and stops.
            if (nextCreatedItem > bound) {
                return
            }

            val start: Long
            val holder: RecyclerView.ViewHolder
            val end: Long
            try {
                start = System.nanoTime()
                val frame = creator.frameLazy.value
                holder = holderCreator(frame, viewType)
                end = System.nanoTime()
            } catch (e: Exception) {
                // A failed creation is neither counted nor queued again, so the chain for that
                // type ends here.
                return
            }

            // ViewHolder has no public setter for its view type
            val viewTypeField: Field =
                RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType")
            viewTypeField.isAccessible = true

            viewTypeField.set(holder, viewType)

            creator.createdCounts.put(viewType, nextCreatedItem)

            // The loop waits for the callback on the main thread before it queues the next holder.
            withContext(Dispatchers.Main) {
                creator.itemCreationFinished.invoke(holder, end - start)
            }

            if (nextCreatedItem < bound) {
                // The send runs in its own coroutine because the loop is the only receiver, so
                // sending into the full one-slot channel from inside the loop would suspend it for
                // good.
                creator.coroutineScope.launch {
                    creator.creationChannel.send(ViewHolderWrapper(viewType, 0, holderCreator))
                }
            }
        }
    }
}
