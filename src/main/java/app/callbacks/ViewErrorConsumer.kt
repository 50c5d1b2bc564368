/*
 * Hides the loading indicator for every outcome, then shows either the stored profile or the error
 * message.
 */
package app.callbacks

import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileView

/**
 * Ends the profile load of the update-profile screen: kind 2 receives the loaded profile, which
 * is already stored by then, and shows the stored user; kind 3 receives the error.
 */
class ViewErrorConsumer(private val view: UpdateProfileView, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        view.hideLoading3()
        when (kind) {
            2 -> {
                // The stored row carries the addresses too; without one there is nothing to show.
                val stored = UserInfo.getAll()
                if (!stored.isNullOrEmpty()) {
                    // Only the first stored row is shown; the value handed in for kind 2 is not
                    // read.
                    view.showProfile(stored[0])
                }
            }
            else -> view.showError((value as Throwable).localizedMessage ?: "")
        }
    }
}
