// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the round check
// box of the SDK's forms: a ring that pulses and fills with a tick drawn in when checked. The click
// animation's steps (ClickDispatcher kind 5, CheckBoxAnimationListener, BoxDelayedResetRunnable) set
// the fields below; the view draws from them.
package com.synevik.library.utils.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

class HCSmoothCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), Checkable {

    private var checked = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val tickPath = Path()

    var checkedColor: Int = Color.parseColor("#2196F3")
    var uncheckedColor: Int = Color.WHITE

    /** Whether the tick is shown (the delayed step of the animation turns it on). */
    var tickDrawing: Boolean = false

    /** Length of the tick drawn so far, in pixels. */
    var drewDistance: Float = 0f

    /** Length of one animation step, in milliseconds. */
    val animDuration: Long = ANIMATION_MS

    /** Scale of the inner (unchecked-colour) circle: 1 unchecked, 0 checked. */
    var scaleVal: Float = 1f

    /** Scale of the outer ring: pulses 1 → 0.8 → 1 on a click. */
    var floorScale: Float = 1f

    /** Colour of the outer ring. */
    var floorColor: Int = FLOOR_UNCHECKED_COLOR

    var onCheckedChanged: ((Boolean) -> Unit)? = null

    override fun isChecked(): Boolean = checked

    /** Sets the state without animation. */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        tickDrawing = checked
        drewDistance = if (checked) tickLength() else 0f
        scaleVal = if (checked) 0f else 1f
        floorColor = if (checked) checkedColor else FLOOR_UNCHECKED_COLOR
        invalidate()
        onCheckedChanged?.invoke(checked)
    }

    /** Flips the state; the animation's steps redraw the box. */
    override fun toggle() {
        checked = !checked
        if (!checked) {
            tickDrawing = false
            drewDistance = 0f
        }
        onCheckedChanged?.invoke(checked)
        invalidate()
    }

    /** Animates the box to its state: the inner circle shrinks (or grows) while the ring pulses. */
    fun animateToState() {
        ValueAnimator.ofFloat(scaleVal, if (checked) 0f else 1f).apply {
            duration = animDuration
            addUpdateListener {
                scaleVal = it.animatedValue as Float
                floorColor = getGradientColor(checkedColor, scaleVal, FLOOR_UNCHECKED_COLOR)
                invalidate()
            }
        }.start()
        ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            duration = animDuration
            addUpdateListener {
                floorScale = it.animatedValue as Float
                invalidate()
            }
        }.start()
        if (checked) postDelayed({ tickDrawing = true; drewDistance = tickLength(); invalidate() }, animDuration)
    }

    private fun tickLength(): Float {
        buildTick()
        return PathMeasure(tickPath, false).length
    }

    private fun buildTick() {
        val w = width.toFloat()
        val h = height.toFloat()
        tickPath.reset()
        tickPath.moveTo(w * 0.28f, h * 0.52f)
        tickPath.lineTo(w * 0.45f, h * 0.68f)
        tickPath.lineTo(w * 0.74f, h * 0.36f)
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(width, height) / 2f
        paint.color = floorColor
        canvas.drawCircle(cx, cy, radius * floorScale, paint)
        paint.color = uncheckedColor
        canvas.drawCircle(cx, cy, (radius - radius / 8f) * scaleVal, paint)
        if (tickDrawing && drewDistance > 0f) {
            buildTick()
            val drawn = Path()
            PathMeasure(tickPath, false).getSegment(0f, drewDistance, drawn, true)
            tickPaint.strokeWidth = radius / 5f
            canvas.drawPath(drawn, tickPaint)
        }
    }

    companion object {
        const val ANIMATION_MS = 300L

        /** The ring's colour when unchecked. */
        const val FLOOR_UNCHECKED_COLOR: Int = 0xFFDFDFDF.toInt()

        /** [startColor] blended towards [endColor] by [percent] (0: start, 1: end). */
        @JvmStatic
        fun getGradientColor(startColor: Int, percent: Float, endColor: Int): Int {
            fun channel(shift: Int): Int {
                val a = (startColor shr shift) and 0xFF
                val b = (endColor shr shift) and 0xFF
                return (a + (b - a) * percent).toInt() and 0xFF
            }
            return (channel(24) shl 24) or (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
        }
    }
}
