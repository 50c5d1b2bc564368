/*
 * Forwards one result to a DeleteAccountView according to kind: 0 casts it to
 * GeneralSuccessResponse for showDeleteSuccess, 2 casts it to DeleteAccountFormResponse for
 * showFormResponse, and 1 or any other kind treats it as a Throwable and shows its localized
 * message. Every branch then calls showLoading.
 */
package account

import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountView

class DeleteAccountCallback(val view: DeleteAccountView, val kind: Int) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val result= p1 as GeneralSuccessResponse
                view.showDeleteSuccess(result)
                view.showLoading()
            }
            1 -> {
                view.showMessage((p1 as Throwable).localizedMessage)
                view.showLoading()
            }
            2 -> {
                val result=p1 as DeleteAccountFormResponse
                view.showFormResponse(result)
                view.showLoading()
            }
            else -> {
                view.showMessage((p1 as Throwable).localizedMessage)
                view.showLoading()
            }
        }
    }
}
