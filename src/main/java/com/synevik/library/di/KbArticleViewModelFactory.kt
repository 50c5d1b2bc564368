/*
 * Koin definition for the knowledge base article view model that fills its five constructor
 * parameters from the requesting scope, each looked up by the parameter's type.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class KbArticleViewModelFactory : Function2<Scope, ParametersHolder, HcKbArticleViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcKbArticleViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
