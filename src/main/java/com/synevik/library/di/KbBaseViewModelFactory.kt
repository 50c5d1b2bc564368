/*
 * Koin view model definition for HcKbBaseViewModel, whose four constructor dependencies are each
 * resolved from the scope by type, so all four must be registered.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.knowledge_base.base.HcKbBaseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class KbBaseViewModelFactory : Function2<Scope, ParametersHolder, HcKbBaseViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcKbBaseViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
