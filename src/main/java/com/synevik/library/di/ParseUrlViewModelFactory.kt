/*
 * Koin definition that builds the URL parsing view model, filling its one constructor parameter
 * with the scope's definition for that type.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.url.HcParseUrlViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ParseUrlViewModelFactory : Function2<Scope, ParametersHolder, HcParseUrlViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcParseUrlViewModel(
        `$this$viewModel`.get(),
    )
}
