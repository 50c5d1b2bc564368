/*
 * Groups Glide helpers: plain loads into an ImageView, a placeholder variant that hands off to
 * ImageLoadUtil, and a text builder that appends a downloaded icon to a product name. The icon
 * path loads a bitmap into a custom target, scales it to the text size and rebuilds the text as
 * spans with two separate tap areas.
 */
package com.app.foodmandu.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.foodmandu.model.listener.OnProductNameClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Image helpers of the menu, account and store screens.
 */
object ImageLoadUtils {

    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        // With no URL the view is left as it was and keeps whatever image it already shows.
        if (url.isNullOrEmpty()) return
        Glide.with(view).load(url).into(view)
    }

    /**
     * The same load with the arguments in the other order.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView?, url: String?) = loadImage(url, imageView)

    /**
     * Hands off to ImageLoadUtil, so a missing URL shows the placeholder here, unlike the loads
     * above.
     */
    @JvmStatic
    fun loadFoodImage(url: String?, imageView: ImageView?, placeholder: Int) =
        ImageLoadUtil.loadImage(url, imageView, placeholder)

    /**
     * Shows the product name followed by its delivery-schedule icon: tapping the name and tapping
     * the icon go to the listener's two callbacks. The name shows at once; the icon joins it once
     * loaded.
     */
    @JvmStatic
    fun loadDeliveryIcon(
        context: Context,
        productName: String,
        textView: TextView?,
        iconUrl: String,
        listener: OnProductNameClickListener
    ) {
        val view = textView ?: return
        view.text = productName
        // Loaded as a bitmap into a CustomTarget, so the result becomes part of the text instead
        // of an image view's content.
        Glide.with(context).asBitmap().load(iconUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val icon = BitmapDrawable(context.resources, resource)
                // The icon is a square 1.2 times the text size in pixels; for example, 40 px text
                // gives a 48 px icon.
                val size = (view.textSize * 1.2f).toInt()
                icon.setBounds(0, 0, size, size)
                view.text = nameWithIcon(productName, icon, listener)
                // ClickableSpans receive taps only when the view uses LinkMovementMethod.
                view.movementMethod = LinkMovementMethod.getInstance()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun nameWithIcon(name: String, icon: Drawable, listener: OnProductNameClickListener): SpannableStringBuilder {
        // Two spaces follow the name: the first stays as a gap and the last is covered by the
        // icon.
        val text = SpannableStringBuilder(name).append("  ")
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onNameClicked()
        }, 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // For "Tea" the text is "Tea  " of length 5, so the name span covers 0 to 3 and the icon
        // covers 4 to 5.
        val iconStart = text.length - 1
        text.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), iconStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A second ClickableSpan on the icon's range makes a tap on the icon call onIconClicked
        // instead of onNameClicked.
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onIconClicked()
        }, iconStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
