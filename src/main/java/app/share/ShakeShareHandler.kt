/*
 * A Handler.Callback that opens Facebook's ShareDialog for the shake-offer activity on any
 * message. The link share carries the activity's offerText as its quote and a fixed content URL.
 * Both type branches build the same content, so type does not change what is shared.
 */
package app.share

import android.net.Uri
import android.os.Handler
import android.os.Message
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

internal class ShakeShareHandler(
	private val activity: OffersOnDeviceShakeActivity,
	private val type: Int) : Handler.Callback {

	override fun handleMessage(message: Message): Boolean {
		when (type) {
			0 -> {
				val shareLinkContent = with(ShareLinkContent.Builder()) {
					setQuote(activity.offerText)
					setContentUrl(Uri.parse("https://app.example/foodfest"))
					build()
				}

				with(ShareDialog(activity)) {
					show(shareLinkContent)
				}
			}
			else -> {
				val shareLinkContent = with(ShareLinkContent.Builder()) {
					setQuote(activity.offerText)
					setContentUrl(Uri.parse("https://app.example/foodfest"))
					build()
				}

				with(ShareDialog(activity)) {
					show(shareLinkContent)
				}
			}
		}

		// Returning false lets Handler go on to its own handleMessage after this callback.
		return false
	}
}
