/*
 * Runs the last step of account deletion. When the view is created it sets up the toolbar, spinner
 * and button, then asks the presenter for the deletion form. showFormResponse fills two parallel
 * lists, one of reason codes and one of reason texts, and shows the texts in the spinner. The
 * spinner selection keeps reasonType and reason pointing at the same entry. The button sends a
 * confirmed request built from that selection, and a success response opens a dialog that closes
 * the hosting activity.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentDeleteAccountBinding
import com.app.foodmandu.enums.SortByType
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog

class DeleteAccountFragment : MasterFragmentNew<DeleteAccountView, DeleteAccountPresenter>(),
    DeleteAccountView, GuestLoginHttpListener {
    private var binding: FragmentDeleteAccountBinding? = null
    private var request: DeleteAccountRequest? = null

    /**
     * reasonCodes and reasons are parallel lists: index i in each comes from the same reasonList
     * entry, so one spinner position selects both.
     */
    private val reasonCodes = ArrayList<String>()
    private val reasons = ArrayList<String>()
    /**
     * reasonType and reason hold the current selection sent with the request; they are null until
     * a form arrives, and stay null if it has no reasons.
     */
    private var reasonType: String? = null
    private var reason: String? = null

    override fun createPresenter(): DeleteAccountPresenter {
        return DeleteAccountPresenter()
    }

    override fun showFormResponse(response: DeleteAccountFormResponse?) {
        // Both lists are cleared together so they stay the same length when a form is shown again.
        reasonCodes.clear()
        reasons.clear()

        response?.reasonList?.forEach {
            // A missing code is stored as an empty string rather than skipped, which keeps indices
            // aligned with reasons.
            reasonCodes.add(it.reasonCode ?: "")
        }

        response?.reasonList?.forEach {
            reasons.add(it.reason ?: "")
        }

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, reasons)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding?.spinner?.adapter = adapter
        // This preselects the first entry to match the spinner's initial position; with three
        // reasons, reasonType becomes reasonCodes[0], and with none, getOrNull gives null.
        reasonType = reasonCodes.getOrNull(0)
        reason = reasons.getOrNull(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_delete_account, container, false)
        binding = FragmentDeleteAccountBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding?.toolbar?.title?.text = getString(R.string.delete_account)

        binding?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter is built from reasons, which has the same size as reasonCodes, so
                // any spinner position is a valid index into both.
                reasonType = reasonCodes[position]
                reason = reasons[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        binding?.button.setClickListener(object : OnClickListener {
            override fun onClicked() {
                // The request is rebuilt on every click from the selection at that moment, and
                // always marked as confirmed.
                request = DeleteAccountRequest().apply {
                    hasConfirmed = true
                    reasonType = this@DeleteAccountFragment.reasonType
                    reason = this@DeleteAccountFragment.reason
                }
                presenter.deleteAccount(request)
            }
        })
        // The form is requested only after the spinner listener is attached.
        presenter.getDeleteAccountForm()
    }

    override fun setGuestLoginStatus(responseCode: Int, message: String?) {
        // Only response code 200 counts as success; any other code shows the returned message
        // instead.
        if (responseCode == 200) {
            presenter.onGuestLoginSuccess()
            if (LocationPreference.sortByType == SortByType.Favourites) {
                LocationPreference.sortByType = null
            }
        } else
            Util.showMessage(context, message)
    }

    override fun showDeleteSuccess(generalSuccessResponse: GeneralSuccessResponse) {
        val dialog = SweetAlertDialog(requireContext(), 2)
        dialog.setTitleText(requireContext().getString(R.string.delete_account_text1))
        dialog.setContentText(generalSuccessResponse.msgText)
        dialog.setConfirmClickListener {
            // Confirming finishes the whole activity rather than just leaving this screen.
            requireActivity().finish()
        }
        dialog.show()
    }

}
