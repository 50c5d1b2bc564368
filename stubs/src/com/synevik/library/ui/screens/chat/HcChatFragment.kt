// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat screen.
package com.synevik.library.ui.screens.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.SyneVik
import com.synevik.library.databinding.FragmentHcChatBinding
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.chat.HcChatViewModel
import com.synevik.library.ui.screens.chat.chat_warden.ChatWarden
import com.synevik.library.utils.constants.NO_CHAT_ID
import com.synevik.library.utils.uri.Link
import org.koin.core.parameter.parametersOf

class HcChatFragment : BaseFragment(), ChatWarden.Listener {

    private var binding: FragmentHcChatBinding? = null
    lateinit var viewModel: HcChatViewModel
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FragmentHcChatBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = sdkViewModel(HcChatViewModel::class.java)
        val warden = SyneVik.koin.get<ChatWarden> {
            parametersOf(viewLifecycleOwner, binding!!, viewModel, this)
        }
        warden.start()
        viewModel.setChatId(requireArguments().getInt(ARG_CHAT_ID, NO_CHAT_ID))
        if (requireArguments().containsKey(ARG_DEPARTMENT_ID)) viewModel.setDepartmentId(requireArguments().getInt(ARG_DEPARTMENT_ID))
    }

    override fun onPause() {
        viewModel.saveDraft(binding?.inputEt?.text?.toString())
        super.onPause()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onLinkClicked(link: Link) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
        } catch (e: Exception) {
            viewModel.logger.error("Chat", "No app opens ${link.url}", e)
        }
    }

    override fun onMessageLongClicked(message: MessageModel) = Unit

    companion object {
        private const val ARG_CHAT_ID = "chat_id"
        private const val ARG_DEPARTMENT_ID = "department_id"

        fun newInstance(chatId: Int, departmentId: Int? = null) = HcChatFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CHAT_ID, chatId)
                departmentId?.let { putInt(ARG_DEPARTMENT_ID, it) }
            }
        }
    }
}
