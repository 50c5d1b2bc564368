/*
 * Creates the pre-chat form view model for Koin, resolving its three constructor dependencies from
 * the requesting scope by their declared types.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.HCPreChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PreChatViewModelFactory : Function2<Scope, ParametersHolder, HCPreChatViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = HCPreChatViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
