/*
 * Builds its layout in code: a title, a single-line code field and an Add button. Pressing Add
 * trims the code and stores the request on the hosting VoucherVaultActivity. It then fetches a
 * token and calls addVouchers, keeping a progress dialog up until onAdded or onFailed takes it
 * down. The subscription joins the presenter's disposables.
 */
package com.app.foodmandu.mvpArch.feature.addVoucherBottomSheet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultActivity
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.ensureSingle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sheet of the voucher vault where a voucher code is typed and added to the user's vault. Once
 * the server accepts it, the server's message is shown, [onVoucherAdded] runs (the vault reloads
 * its list) and the sheet closes; a refusal shows the reason and keeps the sheet open.
 */
class AddVoucherBottomSheetFragment(private val onVoucherAdded: () -> Unit) : BottomSheetDialogFragment() {

    /**
     * No-argument constructor for the system to use when it recreates the fragment; it passes a
     * callback that does nothing.
     */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its arguments, the sheet closes itself.
        if (savedInstanceState != null) dismiss()
    }

    private var codeInput: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Converts 16 dp to pixels; for example, at density 2.0 the padding is 32 px on every
        // side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = "Add Voucher"
        root.addView(title)
        val input = EditText(context)
        input.hint = "Voucher code"
        input.setSingleLine()
        root.addView(input)
        val addButton = Button(context)
        addButton.text = "Add"
        addButton.setOnClickListener { addVoucher() }
        root.addView(addButton)
        codeInput = input
        return root
    }

    /** Sends the typed code; an empty code is not sent. */
    fun addVoucher() {
        val code = codeInput?.text?.toString()?.trim()
        if (TextUtils.isEmpty(code)) {
            codeInput?.error = "Please enter a voucher code"
            return
        }
        // Works only inside VoucherVaultActivity, whose presenter and addVoucherRequest it uses.
        // Anywhere else the press does nothing and no progress is shown.
        val activity = activity as? VoucherVaultActivity ?: return
        val presenter = activity.presenter
        val request = AddVoucherRequest(code, null)
        activity.addVoucherRequest = request
        Util.showProgressDialog(activity)
        // The token comes first, then addVouchers runs with it. ensureSingle can yield null, so
        // both the subscribe and the disposal below are guarded.
        val disposable = presenter.tokenSingle
            .flatMap { token -> presenter.addVouchers(token, request) }
            .ensureSingle()
            ?.subscribe(
                { response -> onAdded(response as GeneralSuccessResponse?) },
                { error -> onFailed(error.localizedMessage) },
            )
        if (disposable != null) presenter.disposables?.add(disposable)
    }

    private fun onAdded(response: GeneralSuccessResponse?) {
        // The server answers a code it does not know with an ERROR message type.
        if ("ERROR".equals(response?.msgType, ignoreCase = true)) return onFailed(response?.msgText)
        // Only a response not marked ERROR gets here. If the sheet has lost its context, the
        // progress is still dismissed, but the toast, the callback and the close are skipped.
        Util.dismissProgress()
        val context = context ?: return
        Util.showToast(context, response?.msgText)
        onVoucherAdded()
        // dismissAllowingStateLoss lets the sheet close even when the answer arrives after its
        // state was saved.
        dismissAllowingStateLoss()
    }

    private fun onFailed(message: String?) {
        Util.dismissProgress()
        // A null message, whether from the server or from the error, falls back to the generic
        // text.
        codeInput?.error = message ?: "Something went wrong. Please try again."
    }
}
