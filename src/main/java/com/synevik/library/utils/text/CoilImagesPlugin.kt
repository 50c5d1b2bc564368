/*
 * Loads markdown images through Coil's singleton ImageLoader and renders them as image spans at a
 * fixed size. load() records a target per AsyncDrawable in drawableTargets and enqueues a request
 * for the drawable's destination. cancel() and onError drop that entry, and onSuccess delivers a
 * result only while the entry still exists. The map is the shared record of which loads are still
 * wanted.
 */
package com.synevik.library.utils.text

import android.content.Context
import android.graphics.drawable.Drawable
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.target.Target
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.ImageSpanFactory
import org.commonmark.node.Image

internal class CoilImagesPlugin(
    private val context: Context,
    coilStore: CoilStore
) : AbstractMarkwonPlugin() {
    private val asyncDrawableLoader = CoilAsyncDrawableLoader(
        coilStore,
        SingletonImageLoader.get(context)
    )

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Image::class.java, ImageSpanFactory())
    }

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.asyncDrawableLoader(asyncDrawableLoader)
        // Every image is sized by DensityImageSizeResolver to a 22dp square, whatever its
        // intrinsic size.
        builder.imageSizeResolver(SCharSequence.DensityImageSizeResolver())
    }

    private inner class CoilAsyncDrawableLoader(
        coilStore: CoilStore,
        val imageLoader: ImageLoader,
    ) : AsyncDrawableLoader() {
        /**
         * An entry is present only between load() and the matching cancel, error or success, and
         * each of those removes it.
         */
        private val drawableTargets = HashMap<AsyncDrawable, AsyncDrawableTarget>(2)

        override fun load(drawable: AsyncDrawable) {
            val target = AsyncDrawableTarget(drawable)
            drawableTargets[drawable] = target
            imageLoader.enqueue(ImageRequest.Builder(context).data(drawable.destination).target(target).build())
        }

        override fun cancel(drawable: AsyncDrawable) {
            // Only the bookkeeping entry is removed here, which turns any later success for this
            // drawable into a no-op.
            drawableTargets.remove(drawable)
        }

        /**
         * With no placeholder, nothing is drawn until the result arrives.
         */
        override fun placeholder(drawable: AsyncDrawable): Drawable? = null

        private inner class AsyncDrawableTarget(private val drawable: AsyncDrawable) : Target {
            override fun onStart(placeholder: coil3.Image?) = Unit

            override fun onError(error: coil3.Image?) {
                drawableTargets.remove(drawable)
            }

            // A drawable cancelled or detached meanwhile keeps no result.
            override fun onSuccess(result: coil3.Image) {
                if (drawableTargets.remove(drawable) != null && drawable.isAttached) {
                    drawable.result = result.asDrawable(context.resources)
                }
            }
        }
    }

    /**
     * Has no members; create() passes an anonymous empty instance.
     */
    interface CoilStore

    companion object {
        fun create(context: Context): CoilImagesPlugin =
            CoilImagesPlugin(context, object : CoilStore {})
    }
}
