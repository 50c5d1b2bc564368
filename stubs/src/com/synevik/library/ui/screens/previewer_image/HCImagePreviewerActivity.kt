// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: shows a picture of
// the chat full screen.
package com.synevik.library.ui.screens.previewer_image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.synevik.library.utils.extensions.loadImage

class HCImagePreviewerActivity : AppCompatActivity() {

    lateinit var imageView: ImageView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageView = ImageView(this)
        setContentView(imageView)
        imageView.loadImage(intent.getStringExtra(EXTRA_URL))
        imageView.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, HCImagePreviewerActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
