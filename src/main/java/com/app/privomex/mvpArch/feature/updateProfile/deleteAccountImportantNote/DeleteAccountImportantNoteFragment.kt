/*
 * Shows the notes a user reads before deleting an account and gates the next step behind a
 * checkbox. On view creation it binds an adapter to infoList and asks the presenter for the form
 * with showAlert false, which only refreshes the notes. The button is enabled only while the
 * checkbox is checked, and it asks again with showAlert true. With showAlert true, a response
 * whose hasError is false opens DeleteAccountFragment, and any other response, including null,
 * shows its alert message.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentDeleteAccountImportantNoteBinding
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse
import com.app.foodmandu.model.response.deleteAccount.InfoList
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.DeleteAccountNoteAdapter
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountFragment
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.routes.Routes

class DeleteAccountImportantNoteFragment :
    MasterFragmentNew<DeleteAccountImportantNoteView, DeleteAccountImportantNotePresenter>(),
    DeleteAccountImportantNoteView {
    private var binding: FragmentDeleteAccountImportantNoteBinding? = null
    private var adapter: DeleteAccountNoteAdapter? = null
    /**
     * The adapter holds this same list instance, so it is changed in place and the adapter is
     * notified rather than replaced.
     */
    private val infoList = ArrayList<InfoList>()

    override fun createPresenter(): DeleteAccountImportantNotePresenter {
        val presenter = DeleteAccountImportantNotePresenter()
        // The interactor is attached before the presenter is returned, so the presenter has it
        // before the first form request.
        presenter.interactor = DeleteAccountImportantNoteInteractor()
        return presenter
    }

    override fun showInfoList(response: DeleteAccountFormResponse?, showAlert: Boolean) {
        infoList.clear()
        // A response without notes leaves the list empty.
        response?.infoList?.let { infoList.addAll(it) }
        adapter?.notifyDataSetChanged()

        if (showAlert) {
            // Comparing with false sends a null response or a null hasError to the message branch.
            if (response?.hasError == false) {
                // The final deletion screen is opened in the activity container, passing true as
                // the last argument.
                Routes.replaceFragment(
                    R.id.flActivityContainer,
                    requireContext(),
                    DeleteAccountFragment(),
                    true
                )
            } else
                Util.showMessage(context, response?.alertMessage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_delete_account_important_note, container, false)
        binding = FragmentDeleteAccountImportantNoteBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding?.toolbar?.title?.text = getString(R.string.delete_account)

        binding?.button.setClickListener(object : OnClickListener {
            override fun onClicked() {
                presenter.getDeleteAccountForm(true)
            }
        })

        // The button's enabled state follows the checkbox each time it changes.
        binding?.checkBox?.setOnCheckedChangeListener { _, isChecked ->
            binding?.button?.isEnabled = isChecked
        }
        // The adapter is created before the first form request, so the first response has an
        // adapter to notify.
        adapter = DeleteAccountNoteAdapter(infoList)
        binding?.recyclerView?.adapter = adapter
        // The first load passes false, so it only fills the notes and never navigates or shows an
        // alert.
        presenter.getDeleteAccountForm(false)

    }
}
