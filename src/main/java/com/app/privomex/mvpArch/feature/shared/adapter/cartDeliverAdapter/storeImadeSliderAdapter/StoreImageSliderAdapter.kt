/*
 * Pages a list of image strings through ViewPager2, one ImageFragment per page, with page ids
 * taken from each string's hash code. An empty or null list shows a single placeholder page.
 * startAutoSlide runs a main-thread loop that advances the pager every 3000 ms and wraps to the
 * first page. A lifecycle observer removes the pending step when the host fragment is destroyed.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.storeImadeSliderAdapter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StoreImageSliderAdapter (
    fragment: BottomSheetDialogFragment,
    private val images: List<String?>?) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
    /**
     * A null entry or an out-of-range position falls back to the position as its id. Two equal
     * strings get the same id.
     */
    override fun getItemId(position: Int): Long {
        return  images?.getOrNull(position)?.hashCode()?.toLong() ?: position.toLong()
    }
    /**
     * FragmentStateAdapter uses this to decide whether a saved page fragment still matches an
     * item. It answers from the hash codes in the list.
     */
    override fun containsItem(itemId: Long): Boolean {
        if (images.isNullOrEmpty()) return false
        return images.any {
            it.hashCode().toLong() == itemId
        }
    }
    // A single placeholder page is shown when there are no images.
    override fun getItemCount(): Int = if (!images.isNullOrEmpty()) images.size else 1
    override fun createFragment(position: Int): Fragment {
        val fragment = ImageFragment()
        val args = Bundle()
        // The placeholder page, and any null entry, is given an empty string instead of null.
        args.putString("image_res_id", images?.getOrNull(position) ?: "")
        fragment.arguments = args
        return fragment
    }

    /**
     * handler and runnable are assigned together by startAutoSlide and stay uninitialised until it
     * is first called.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * Counts only the loop's own moves; swipes made by hand do not update it.
     */
    var currentPosition: Int? = 0

    init {
        // The isInitialized check covers a destroy that happens before startAutoSlide was ever
        // called.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && ::handler.isInitialized) {
                handler.removeCallbacks(runnable)
            }
        })
    }

    /**
     * Each call stops the previous loop before replacing handler and runnable; the loop stops
     * when the fragment is destroyed.
     */
    fun startAutoSlide(pager: ViewPager2?) {
        if (::handler.isInitialized) handler.removeCallbacks(runnable)
        handler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // Example with 3 pages: lastIndex is 2, so successive runs go 0→1→2→0. If pager or
                // its adapter is null, lastIndex is null and the count simply keeps rising.
                val lastIndex = pager?.adapter?.itemCount?.minus(1)
                currentPosition = if (currentPosition == lastIndex) 0 else currentPosition?.plus(1)
                pager?.setCurrentItem(currentPosition ?: 0, true)
                // Reposting itself keeps the loop running until removeCallbacks is called.
                handler.postDelayed(this, 3000)
            }
        }
        handler.postDelayed(runnable, 3000)
    }

}
