// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a knowledge-base
// category: its sub-categories and articles.
package com.synevik.library.ui.screens.knowledge_base.categories.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.base.BaseFragment
import com.synevik.library.repository.use_cases.HcGetKbCategoryUseCase
import com.synevik.library.repository.use_cases.HcGetKbLocaleUseCase
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock
import com.synevik.library.ui.screens.knowledge_base.KbState
import com.synevik.library.ui.screens.knowledge_base.categories.details.adapters.CategoriesDetailsAdapter
import com.synevik.library.ui.screens.knowledge_base.loadInto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HcKbCategoryDetailsViewModel(
    private val getKbCategoryUseCase: HcGetKbCategoryUseCase,
    private val getKbLocaleUseCase: HcGetKbLocaleUseCase,
) : ViewModel() {
    private val _blocks = MutableStateFlow<KbState<List<CategoryDetailBlock>>>(KbState.Loading)
    val blocks: StateFlow<KbState<List<CategoryDetailBlock>>> = _blocks

    fun load(categoryId: Int) = loadInto(_blocks) {
        val category = getKbCategoryUseCase(categoryId)
        category.categories.map { CategoryDetailBlock.Category(it.id, it.title, it.articles.size) } +
            category.articles.map { CategoryDetailBlock.Article(it.id, it.title, it.description) }
    }
}

class HcKbCategoryDetailsFragment : BaseFragment(), CategoriesDetailsAdapter.InnerListener {

    /** What the host screen does for the category page. */
    interface Callbacks {
        /** The page's header collapsed by [fraction] (0 open, 1 collapsed). */
        fun onSetExpanded(fraction: Float)
        fun onBlockSelected(block: CategoryDetailBlock)
    }

    var callbacks: Callbacks? = null
    private lateinit var viewModel: HcKbCategoryDetailsViewModel
    private val adapter = CategoriesDetailsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@HcKbCategoryDetailsFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = sdkViewModel(HcKbCategoryDetailsViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.blocks.collect { if (it is KbState.Loaded) adapter.submit(it.data) }
        }
        viewModel.load(requireArguments().getInt(ARG_CATEGORY))
    }

    override fun onBlockClick(block: CategoryDetailBlock) {
        callbacks?.onBlockSelected(block)
    }

    companion object {
        private const val ARG_CATEGORY = "category"

        fun newInstance(categoryId: Int) = HcKbCategoryDetailsFragment().apply {
            arguments = Bundle().apply { putInt(ARG_CATEGORY, categoryId) }
        }
    }
}
