/*
 * Supplies viewModelModule with a builder for the categories list view model, resolving its three
 * constructor dependencies by type from the current Koin scope.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.knowledge_base.categories.list.HcKbCategoriesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class KbCategoriesViewModelFactory : Function2<Scope, ParametersHolder, HcKbCategoriesViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcKbCategoriesViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
