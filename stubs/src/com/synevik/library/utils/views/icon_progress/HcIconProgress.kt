// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a round icon that
// turns into a progress circle while its file or article loads.
package com.synevik.library.utils.views.icon_progress

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.synevik.library.utils.theme_controller.ThemeController

class HcIconProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ThemeController.Listener {

    private val icon = ImageView(context)
    private val progress = ProgressBar(context)
    private var author = false
    private var isPrivate = false

    /** Whether a tap while loading cancels the load. */
    var isCancellable: Boolean = true
        private set

    var isLoading: Boolean = false
        private set

    init {
        addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        progress.visibility = View.GONE
    }

    fun setImageResource(res: Int) {
        icon.setImageResource(res)
    }

    fun setCancellable(cancellable: Boolean) {
        isCancellable = cancellable
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        icon.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    fun setAuthor(author: Boolean) {
        this.author = author
    }

    fun setPrivate(isPrivate: Boolean) {
        this.isPrivate = isPrivate
    }

    /** A circle of the bubble's link colour behind the icon, the icon in the bubble's colour. */
    fun colorizeViews(themeController: ThemeController) {
        val theme = themeController.getMessageTheme(author, isPrivate)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(theme.linkColor)
        }
        icon.setColorFilter(theme.backgroundColor)
    }

    companion object {
        /** The view's initial state value. */
        const val f = 0
    }
}
