/*
 * Builds the category details view model for Koin from two scope-resolved dependencies; if either
 * type lacks a definition, Koin fails when this screen's view model is requested.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.knowledge_base.categories.details.HcKbCategoryDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class KbCategoryDetailsViewModelFactory : Function2<Scope, ParametersHolder, HcKbCategoryDetailsViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcKbCategoryDetailsViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
