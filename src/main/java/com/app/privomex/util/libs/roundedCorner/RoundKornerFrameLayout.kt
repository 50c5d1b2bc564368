package com.app.foodmandu.util.libs.roundedCorner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import app.ui.drawing.RoundKornerDrawCallback

/**
 * The app's copy of the RoundKorner layout: a FrameLayout whose own drawing and children are
 * clipped to a rectangle with rounded corners ([cornerRadius] pixels, 8 dp by default).
 */
class RoundKornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var cornerRadius: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
        set(value) {
            field = value
            invalidate()
        }

    private val path = Path()
    private val bounds = RectF()

    override fun draw(canvas: Canvas) {
        clipped(canvas) { RoundKornerDrawCallback(this, 0).invoke(it) }
    }

    override fun dispatchDraw(canvas: Canvas) {
        clipped(canvas) { RoundKornerDrawCallback(this, 1).invoke(it) }
    }

    private fun clipped(canvas: Canvas, drawing: (Canvas) -> Unit) {
        val save = canvas.save()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(path)
        drawing(canvas)
        canvas.restoreToCount(save)
    }

    private fun superDraw(canvas: Canvas) = super.draw(canvas)

    private fun superDispatchDraw(canvas: Canvas) = super.dispatchDraw(canvas)

    companion object {
        /** The layout's own drawing, inside the rounded clip. */
        @JvmStatic
        fun callSuperDraw(layout: RoundKornerFrameLayout, canvas: Canvas) = layout.superDraw(canvas)

        /** The children's drawing, inside the rounded clip. */
        @JvmStatic
        fun callSuperDispatchDraw(layout: RoundKornerFrameLayout, canvas: Canvas) = layout.superDispatchDraw(canvas)
    }
}
