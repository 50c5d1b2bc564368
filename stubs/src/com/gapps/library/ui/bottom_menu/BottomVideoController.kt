// Stands in for the video preview library (com.gapps.library), which no registry serves: the sheet that
// plays a video link (here, its page opened in the browser) with a link to the page.
package com.gapps.library.ui.bottom_menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import com.gapps.library.api.models.video.VideoPreviewModel
import com.gapps.library.ui.bottom_dialog.BottomSheetDialogFixed

class BottomVideoController private constructor(
    private val context: Context,
    private val preview: VideoPreviewModel,
    val listener: Listener?,
) {
    /** Told when the user opens the page of the video. */
    interface Listener {
        fun onOpenLink(url: String)
    }

    private var dialog: BottomSheetDialogFixed? = null

    fun show() {
        if (isShowing) return
        val sheet = BottomSheetDialogFixed(context)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(context).apply { text = preview.videoTitle ?: preview.url })
        content.addView(TextView(context).apply {
            text = preview.url
            setOnClickListener { openLink() }
        })
        sheet.setContentView(content)
        sheet.setOnDismissListener { isShowing = false }
        dialog = sheet
        isShowing = true
        sheet.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        isShowing = false
    }

    private fun openLink() {
        val url = preview.playLink ?: preview.url ?: return
        if (listener != null) {
            listener.onOpenLink(url)
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        dismiss()
    }

    class Builder(private val context: Context) {
        private var preview = VideoPreviewModel()
        private var listener: Listener? = null

        fun setPreview(preview: VideoPreviewModel) = apply { this.preview = preview }
        fun setListener(listener: Listener?) = apply { this.listener = listener }
        fun build() = BottomVideoController(context, preview, listener)
    }

    companion object {
        /** One video sheet at a time. */
        @JvmStatic
        var isShowing: Boolean = false
    }
}
