// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: small helpers of
// its views (sizes, fonts, colours, links, images).
package com.synevik.library.utils.extensions

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.synevik.library.core.options.theme.HCAvatarTheme
import com.synevik.library.utils.uri.Link
import com.synevik.library.utils.uri.LinkPreview
import kotlin.math.roundToInt

/** [dp] density-independent pixels in pixels of this screen. */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).roundToInt()

/** A font resource, or null when it can't be loaded. */
fun Context.loadFont(fontRes: Int): Typeface? = try {
    ResourcesCompat.getFont(this, fontRes)
} catch (e: Exception) {
    null
}

fun Context.getDimenPx(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

/** [color] with its alpha multiplied by [factor]. */
fun adjustAlpha(factor: Float, color: Int): Int =
    Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

/** Loads the image at [url] into this view; null clears it. */
fun ImageView.loadImage(url: String?) {
    if (url == null) {
        setImageDrawable(null)
    } else {
        Glide.with(this).load(url).into(this)
    }
}

/** Fades the view in over [duration] milliseconds. */
fun View.showAnimated(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {}).start()
}

/** Sends the links of the text to the three callbacks by kind instead of opening them. */
fun TextView.bindLinkClicks(
    onUrlClick: (Link) -> Unit,
    onEmailClick: (Link) -> Unit,
    onPhoneClick: (Link) -> Unit,
) {
    setDroppyLink(listener = { preview ->
        when (preview.link) {
            is Link.Email -> onEmailClick(preview.link)
            is Link.Phone -> onPhoneClick(preview.link)
            is Link.Web -> onUrlClick(preview.link)
        }
    }, listenerLong = {}) {}
}

/**
 * Handles taps on the links of the text: a tap gives [listener] the link, a long press gives
 * [listenerLong]; [onRelease] runs when the finger is lifted.
 */
fun TextView.setDroppyLink(
    listener: (LinkPreview) -> Unit,
    listenerLong: (LinkPreview) -> Unit,
    onRelease: () -> Unit,
) {
    var pressed: LinkPreview? = null
    var longPressed = false
    val longPress = Runnable {
        pressed?.let {
            longPressed = true
            listenerLong(it)
        }
    }
    setOnTouchListener { view, event ->
        val textView = view as TextView
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = linkAt(textView, event)
                longPressed = false
                if (pressed != null) {
                    textView.postDelayed(longPress, android.view.ViewConfiguration.getLongPressTimeout().toLong())
                }
                pressed != null
            }
            MotionEvent.ACTION_UP -> {
                textView.removeCallbacks(longPress)
                val link = pressed
                pressed = null
                if (link != null && !longPressed) listener(link)
                onRelease()
                link != null
            }
            MotionEvent.ACTION_CANCEL -> {
                textView.removeCallbacks(longPress)
                pressed = null
                onRelease()
                false
            }
            else -> pressed != null
        }
    }
}

private fun linkAt(textView: TextView, event: MotionEvent): LinkPreview? {
    val text = textView.text as? Spannable ?: return null
    val layout = textView.layout ?: return null
    val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
    val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
    val line = layout.getLineForVertical(y)
    val offset = layout.getOffsetForHorizontal(line, x.toFloat())
    val span = text.getSpans(offset, offset, URLSpan::class.java).firstOrNull() ?: return null
    return LinkPreview(Link.of(span.url), text.getSpanStart(span), text.getSpanEnd(span))
}

/** Helpers that take the context as an argument. */
object ContextExt {
    /** The colour of the resource [colorRes]. */
    @JvmStatic
    fun b(context: Context, colorRes: Int): Int = context.getColor(colorRes)

    /** The colour of the resource [colorRes] (the same as [b]). */
    @JvmStatic
    fun getColorCompat(context: Context, colorRes: Int): Int = b(context, colorRes)

    /** Opens [url] in the browser; false when no app can open it. */
    @JvmStatic
    fun openLink(context: Context, url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        false
    }
}

/** The initials of a name: the first letters of its first two words, upper case; "" for none. */
fun String?.b(): String =
    orEmpty().split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1) }.uppercase()

/**
 * A notification's avatar picture: the loaded [drawable], or without one the [initials] in [typeface]
 * and the theme's text colour on the avatar's [color].
 */
fun a(color: Int, initials: String, theme: HCAvatarTheme, drawable: Drawable?, typeface: Typeface): Bitmap {
    val size = 128
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    if (drawable != null) {
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        return bitmap
    }
    bitmap.eraseColor(color)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = theme.placeholderTextColor
        this.typeface = typeface
        textSize = size * 0.4f
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText(initials, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    return bitmap
}
