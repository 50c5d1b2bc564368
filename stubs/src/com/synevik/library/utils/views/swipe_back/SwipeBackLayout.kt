// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a layout that
// closes its screen when swiped from an edge.
package com.synevik.library.utils.views.swipe_back

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    var dragEdge: DragEdge = DragEdge.LEFT
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val swiped = when (dragEdge) {
                    DragEdge.LEFT -> dx > width / 3 && abs(dy) < abs(dx)
                    DragEdge.RIGHT -> -dx > width / 3 && abs(dy) < abs(dx)
                    DragEdge.TOP -> dy > height / 3 && abs(dx) < abs(dy)
                    DragEdge.BOTTOM -> -dy > height / 3 && abs(dx) < abs(dy)
                }
                if (swiped) (context as? Activity)?.finish()
            }
        }
        return false
    }
}
