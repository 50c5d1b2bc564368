// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the pre-chat form
// screen: a greeting, the fields the chat needs, a department picker and a consent box.
package com.synevik.library.ui.screens.chat.additional_views.pre_chat_form

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.SyneVik
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.utils.theme_controller.ThemeController
import com.synevik.library.utils.uri.Link
import com.synevik.library.utils.views.divider.MarginItemDecoration
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

class HcPreChatFragment : BaseFragment() {

    private lateinit var viewModel: HCPreChatViewModel
    private lateinit var adapter: PreChatFormAdapter
    private lateinit var errorText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        errorText = TextView(context).apply { visibility = View.GONE }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        root.addView(errorText)
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        viewModel = sdkViewModel(HCPreChatViewModel::class.java)
        adapter = createPreChatAdapter()
        adapter.theme = SyneVik.koin.get<ThemeController>().theme
        list.adapter = adapter
        list.addItemDecoration(MarginItemDecoration(adapter))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.items.clear()
        adapter.items += PreChatItem(type = PreChatItem.Type.TITLE)
        adapter.items += viewModel.items()
        adapter.items += PreChatItem(type = PreChatItem.Type.BUTTON)
        adapter.notifyDataSetChanged()
        viewModel.loadDepartments()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is HCPreChatViewModel.State.Missing -> showError(getString(R.string.hc_pre_chat_required))
                    is HCPreChatViewModel.State.Failed -> showError(state.message)
                    HCPreChatViewModel.State.Done -> (activity as? SyneVikMainActivity)?.onPreChatFinished(viewModel.departmentId)
                    else -> errorText.visibility = View.GONE
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.departments.collect { adapter.setPickerVisibility(it.isEmpty()) }
        }
    }

    private fun showError(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }

    private fun createPreChatAdapter(): PreChatFormAdapter {
        val tools = SyneVik.koin.get<TextParsingTools>(named(MessageModel.From.CUSTOMER))
        return PreChatFormAdapter(requireContext(), tools, object : PreChatFormAdapter.Listener {
            override fun onLinkClicked(link: Link) = open(link)

            override fun onContinueClick() {
                viewModel.submit(adapter.items)
            }

            override fun onPickerClicked(fieldType: PreChatItem.FieldType) {
                val departments = viewModel.departments.value
                if (departments.isEmpty()) return
                AlertDialog.Builder(requireContext())
                    .setItems(departments.map { it.name }.toTypedArray()) { _, which ->
                        val department = departments[which]
                        viewModel.onDepartmentChosen(department)
                        adapter.items.firstOrNull { it.type == PreChatItem.Type.DEPARTMENT_PICKER }?.text = department.name
                        val index = adapter.items.indexOfFirst { it.type == PreChatItem.Type.DEPARTMENT_PICKER }
                        if (index >= 0) adapter.notifyItemChanged(index, PreChatFormAdapter.Payload(text = department.name))
                    }
                    .show()
            }

            override fun onGdprLinkClicked(link: Link) = open(link)

            override fun onItemChecked(item: PreChatItem, isChecked: Boolean) {
                item.checked = isChecked
                viewModel.onFieldChanged(item.value, isChecked.toString())
            }

            override fun onFieldChanged(fieldName: String, value: String) {
                viewModel.onFieldChanged(fieldName, value)
            }
        })
    }

    private fun open(link: Link) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
        } catch (e: Exception) {
            showError(link.url)
        }
    }
}
