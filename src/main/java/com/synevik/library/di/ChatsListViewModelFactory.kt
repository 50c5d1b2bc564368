/*
 * Builds the chats list view model for Koin's viewModel DSL, resolving all seventeen of its
 * constructor arguments from the requesting scope.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.chats_list.HcChatsListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChatsListViewModelFactory : Function2<Scope, ParametersHolder, HcChatsListViewModel> {
    /**
     * Each get() takes its type from the matching constructor parameter, so retyping or reordering
     * parameters changes what is resolved, and a missing definition makes Koin throw when the view
     * model is requested.
     */
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HcChatsListViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
