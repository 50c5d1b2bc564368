// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the
// animated drawings of the loading indicator (balls that scale in turn).
package com.synevik.library.utils.views.indicator.indicators

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** Draws balls whose scales and alphas its animators change. */
abstract class Indicator : Drawable() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** Scale of each ball, 0 to 1. */
    val scaleFloats = FloatArray(3) { 1f }
    /** Alpha of each ball, 0 to 255. */
    val alphaInts = IntArray(3) { 255 }
    private val animators = ArrayList<ValueAnimator>()

    abstract fun onCreateAnimators(): List<ValueAnimator>

    fun start() {
        if (animators.isEmpty()) animators += onCreateAnimators()
        animators.forEach { it.start() }
    }

    fun stop() {
        animators.forEach { it.end() }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** One ball growing and fading. */
class BallScaleIndicator : Indicator() {
    override fun draw(canvas: Canvas) {
        paint.alpha = alphaInts[0]
        val r = bounds.width() / 2f
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), r * scaleFloats[0], paint)
    }

    override fun onCreateAnimators(): List<ValueAnimator> = listOf(
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                scaleFloats[0] = it.animatedValue as Float
                alphaInts[0] = (255 * (1 - scaleFloats[0])).toInt()
                invalidateSelf()
            }
        }
    )
}

/** Three rings growing one after the other. */
class BallScaleMultipleIndicator : Indicator() {
    override fun draw(canvas: Canvas) {
        val r = bounds.width() / 2f
        for (i in 0 until 3) {
            paint.alpha = alphaInts[i]
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), r * scaleFloats[i], paint)
        }
    }

    override fun onCreateAnimators(): List<ValueAnimator> = (0 until 3).map { i ->
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            startDelay = i * 200L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                scaleFloats[i] = it.animatedValue as Float
                alphaInts[i] = (255 * (1 - scaleFloats[i])).toInt()
                invalidateSelf()
            }
        }
    }
}

/** A ring rippling out. */
class BallScaleRippleIndicator : Indicator() {
    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
    }

    override fun draw(canvas: Canvas) {
        paint.alpha = alphaInts[0]
        val r = bounds.width() / 2f - paint.strokeWidth
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), r * scaleFloats[0], paint)
    }

    override fun onCreateAnimators(): List<ValueAnimator> = listOf(
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                scaleFloats[0] = it.animatedValue as Float
                alphaInts[0] = (255 * (1 - scaleFloats[0])).toInt()
                invalidateSelf()
            }
        }
    )
}
