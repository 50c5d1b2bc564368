/*
 * Creates the knowledge base authentication view model for Koin, filling its single constructor
 * parameter with whatever the scope resolves for that type.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.knowledge_base.restrictions.HcKbAuthenticationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class KbAuthenticationViewModelFactory : Function2<Scope, ParametersHolder, HcKbAuthenticationViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcKbAuthenticationViewModel(
        `$this$viewModel`.get(),
    )
}
