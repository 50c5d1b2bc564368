/*
 * Handles touches for three screens, chosen by caseIndex. Case 0 restarts the store screen's
 * auto-scroll on press, release and cancel. Case 1 closes the search screen's visible sort tools
 * on press. Any other case delays the payment sheet's auto-scroll. Cases 0 and 2 always return
 * false, so the touched view still gets the event.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity
import com.app.foodmandu.mvpArch.feature.cart.paymentBottomSheetFragment.PaymentBottomSheetFragment

class StoreDetailTouchListener (val target: Any, val caseIndex: Int) :
    View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when (caseIndex) {
            0 -> {
                val activity = target as StoreDetailRevampActivity
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The same restart runs on press and on release, so the auto-scroll
                        // restarts at both ends of a touch.
                        activity.restartAutoScroll()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        activity.restartAutoScroll()
                    }
                }
                false
            }
            1 -> {
                val activity = target as UniversalSearchActivity
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The event is consumed only when the sort tools are visible and get
                        // closed. Otherwise it passes on.
                        if (activity.sortToolsView?.isVisible == true) {
                            activity.closeSortTools()
                            true
                        } else {
                            false
                        }
                    }
                    else -> {
                        return false
                    }
                }
            }
            else -> {
                val fragment = target as PaymentBottomSheetFragment
                val h = fragment.autoScrollHandler
                val r = fragment.autoScrollRunnable

                when (motionEvent.action) {

                    MotionEvent.ACTION_DOWN -> {
                        // With one item or none there is nothing to scroll, so the timer is left
                        // alone.
                        if (fragment.getAutoScrollItemCount() > 1) {
                            // Removing the pending runnable before reposting keeps a single
                            // callback queued. The next advance then comes 3500 ms after the last
                            // press, release or cancel.
                            h.removeCallbacks(r)
                            h.postDelayed(r, 3500)
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (fragment.getAutoScrollItemCount() > 1) {
                            h.removeCallbacks(r)
                            h.postDelayed(r, 3500)
                        }
                    }

                }

                return false
            }
        }
    }
}
