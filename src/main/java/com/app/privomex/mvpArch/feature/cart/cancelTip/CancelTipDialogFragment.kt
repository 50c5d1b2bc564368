package com.app.foodmandu.mvpArch.feature.cart.cancelTip

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.canceltip.CancelTipClickListener
import com.activeandroid.query.Select
import com.app.foodmandu.databinding.FragmentCancelTipBinding
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.CancelTipReason
import com.app.foodmandu.model.listener.FinishListener

/**
 * Cancels the rider tip of a placed order: the user ticks the reasons (stored from app info) or
 * writes a comment, confirms, and the server's answer is shown in a message dialog.
 */
class CancelTipDialogFragment : DialogFragment() {

    @JvmField
    var binding: FragmentCancelTipBinding? = null

    /** The reasons offered; each row's isSelected is the user's tick. */
    @JvmField
    var feedbacks: ArrayList<CancelTipFeedback>? = null

    /** The confirmation text; a default is filled in on the first confirm. */
    @JvmField
    var message: String? = null

    var orderId: String? = null

    /** Present while the dialog is shown; the request needs it. */
    var presenter: CancelTipPresenter? = null

    /** This screen's own dialog, closed once the user has read the server's answer. */
    var messageDialog: Dialog? = null

    /** Told when the cancellation has finished, successfully or not. */
    var cancelTipListener: FinishListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = FragmentCancelTipBinding.inflate(inflater, container, false)
        binding = inflated
        orderId = arguments?.getString(ARG_ORDER_ID)
        message = Select().from(CancelTipReason::class.java).executeSingle<CancelTipReason>()?.title
        presenter = CancelTipPresenter(this)
        val root = inflated.root as LinearLayout

        val reasons = ArrayList(Select().from(CancelTipFeedback::class.java).execute<CancelTipFeedback>())
        feedbacks = reasons
        // The reasons go between the title and the comment field.
        reasons.forEachIndexed { index, reason ->
            val box = CheckBox(requireContext())
            box.text = reason.value
            box.setOnCheckedChangeListener { _, checked -> reason.isSelected = checked }
            root.addView(box, 1 + index)
        }

        val confirm = Button(requireContext())
        confirm.text = "Cancel tip"
        confirm.setOnClickListener(CancelTipClickListener(this, 1))
        root.addView(confirm)
        val close = Button(requireContext())
        close.text = "Close"
        close.setOnClickListener(CancelTipClickListener(this, 0))
        root.addView(close)
        return root
    }

    override fun onStart() {
        super.onStart()
        messageDialog = dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter = null
        binding = null
    }

    companion object {
        private const val ARG_ORDER_ID = "intent_order_id"

        fun newInstance(orderId: String?, listener: FinishListener?): CancelTipDialogFragment {
            val fragment = CancelTipDialogFragment()
            fragment.arguments = Bundle().apply { putString(ARG_ORDER_ID, orderId) }
            fragment.cancelTipListener = listener
            return fragment
        }
    }
}
