// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the views of the
// message parts that HcMessageView stacks (image, file, location, code, article, video).
package com.synevik.library.utils.views.messages

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.repository.remote.messages.model.KbOutModel
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.extensions.dpToPx
import com.synevik.library.utils.extensions.loadImage
import com.synevik.library.utils.theme_controller.ThemeController
import com.synevik.library.utils.uri.SUri
import com.synevik.library.utils.views.icon_progress.HcIconProgress

/** A vertical stack inside a part view's bubble. */
private fun bubble(context: Context): LinearLayout = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    val padding = context.dpToPx(8)
    setPadding(padding, padding, padding, padding)
}

private fun ConstraintLayout.fill(child: View) {
    addView(child, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT))
}

internal class HcImagePartView(
    context: Context,
    private val innerListener: HcMessageView.InnerListener?,
) : ConstraintLayout(context), ThemeController.Listener {

    private val image = ImageView(context).apply {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /** The address the image was loaded from. */
    var realUrl: String? = null
        private set

    init {
        fill(image)
    }

    /** Shows the device's [image], else the picture at [url]. */
    fun bindImage(image: SUri?, url: String?, cid: String) {
        realUrl = image?.toString() ?: url
        if (image != null) this.image.setImageURI(image.uri) else this.image.loadImage(url)
        contentDescription = "image $cid"
    }
}

internal class HcFilePartView(context: Context) : ConstraintLayout(context), ThemeController.Listener {

    class Binding(
        val bubble: LinearLayout,
        val icon: HcIconProgress,
        val name: TextView,
        val description: TextView,
    )

    val binding: Binding
    var innerListener: HcMessageView.InnerListener? = null
    var author = false
    var isPrivate = false
    var file: MessageModel.File? = null
        private set

    init {
        val box = bubble(context)
        binding = Binding(box, HcIconProgress(context), TextView(context), TextView(context))
        box.addView(binding.icon, LinearLayout.LayoutParams(context.dpToPx(36), context.dpToPx(36)))
        box.addView(binding.name)
        box.addView(binding.description)
        binding.icon.setImageResource(android.R.drawable.ic_menu_save)
        fill(box)
    }

    fun bindFile(file: MessageModel.File, cid: String) {
        this.file = file
        binding.name.text = file.name.ifEmpty { file.url.substringAfterLast('/') }
        binding.description.text = readableSize(file.size)
        contentDescription = "file $cid"
    }

    private fun readableSize(size: Long): String = when {
        size <= 0 -> ""
        size < 1024 -> "$size B"
        size < 1024 * 1024 -> "${size / 1024} KB"
        else -> String.format("%.1f MB", size / (1024.0 * 1024.0))
    }
}

internal class HcLocationPartView(context: Context) : ConstraintLayout(context), ThemeController.Listener {

    class Binding(val bubble: LinearLayout, val itemMessageTextContainer: HcIconProgress, val message: TextView)

    val binding: Binding
    var author = false
    var isPrivate = false

    init {
        val box = bubble(context)
        binding = Binding(box, HcIconProgress(context), TextView(context))
        box.addView(binding.itemMessageTextContainer, LinearLayout.LayoutParams(context.dpToPx(36), context.dpToPx(36)))
        box.addView(binding.message)
        binding.itemMessageTextContainer.setImageResource(android.R.drawable.ic_dialog_map)
        fill(box)
    }

    /** Shows the place; a tap opens it in a maps app. */
    fun setLocation(location: MessageModel.Location) {
        binding.message.text = "${location.latitude}, ${location.longitude}"
        binding.bubble.setOnClickListener {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("geo:${location.latitude},${location.longitude}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}

internal class HcCodePartView(context: Context) : ConstraintLayout(context), ThemeController.Listener {

    class Binding(val codeText: TextView)

    val binding = Binding(TextView(context).apply {
        typeface = Typeface.MONOSPACE
        val padding = context.dpToPx(8)
        setPadding(padding, padding, padding, padding)
        setTextIsSelectable(true)
    })
    var author = false
    var isPrivate = false

    init {
        fill(binding.codeText)
    }

    fun setCode(code: String) {
        binding.codeText.text = code.trim('`').trim()
    }
}

internal class HcArticlePartView(context: Context) : ConstraintLayout(context), ThemeController.Listener {

    class Binding(val bubble: LinearLayout, val itemMessageTextContainer: HcIconProgress, val message: TextView)

    val binding: Binding
    var innerListener: HcMessageView.InnerListener? = null
    var author = false
    var isPrivate = false
    var article: MessageModel.Article? = null
        private set

    init {
        val box = bubble(context)
        binding = Binding(box, HcIconProgress(context), TextView(context))
        box.addView(binding.itemMessageTextContainer, LinearLayout.LayoutParams(context.dpToPx(36), context.dpToPx(36)))
        box.addView(binding.message)
        binding.itemMessageTextContainer.setImageResource(android.R.drawable.ic_menu_info_details)
        box.setOnClickListener { innerListener?.onArticleClick(article) }
        fill(box)
    }

    fun setArticle(article: MessageModel.Article) {
        this.article = article
        binding.itemMessageTextContainer.setLoading(false)
        binding.message.text = article.title.ifEmpty { article.url.orEmpty() }
    }

    /** The article's preview arrived from the knowledge base. */
    fun setArticle(preview: KbOutModel) {
        setArticle(MessageModel.Article(preview.id, preview.title, preview.description, preview.url))
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.bubble.setOnLongClickListener(l)
    }
}

internal class HcVideoPartView(
    context: Context,
    val video: String,
    textSize: Float,
    private val listener: HcMessageView.Listener?,
) : ConstraintLayout(context), ThemeController.Listener {

    class Binding(val hcImage: ImageView, val hcTitle: TextView)

    val binding: Binding
    var videoPreview: VideoPreviewModel = VideoPreviewModel(url = video)

    /** The preview, as the chat's click handlers name it. */
    val videoPreviewModel: VideoPreviewModel get() = videoPreview

    init {
        val box = bubble(context)
        binding = Binding(
            ImageView(context).apply { adjustViewBounds = true },
            TextView(context).apply {
                text = video
                if (textSize > 0) setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
            },
        )
        box.addView(binding.hcImage)
        box.addView(binding.hcTitle)
        fill(box)
    }
}
