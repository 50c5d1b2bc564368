/*
 * Callback that takes a voucher code string: type 0 copies it to the clipboard and shows a toast,
 * and any other type builds an AddVoucherRequest and dispatches it through the activity's
 * presenter.
 */
package app.privomex.voucherActions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import app.api.task.TaskDispatcher
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultActivity
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultPresenter
import com.app.foodmandu.util.KeyboardUtils

class VoucherActionHandler(
    val activity: VoucherVaultActivity,
    val type: Int,
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        when (type) {
            0 -> {
                // A null code is copied as an empty string.
                val tt = p1 ?: ""
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("label", tt)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, "Code Copied", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val request = AddVoucherRequest()
                // The request is stored on the activity before its code is set, but both refer to
                // the same object, so the dispatcher below reads the code.
                activity.addVoucherRequest = request
                request.voucherCode = p1
                // Throws ClassCastException if the presenter is not a VoucherVaultPresenter.
                val presenter = activity.presenter as VoucherVaultPresenter
                presenter.ifViewAttached(TaskDispatcher(activity.addVoucherRequest, presenter, 24))
                KeyboardUtils(activity).hideKeyboard(View(activity))
            }
        }
    }
}
