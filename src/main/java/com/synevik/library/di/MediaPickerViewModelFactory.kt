/*
 * Koin definition that creates the media picker bottom sheet's view model, with both of its
 * constructor dependencies resolved by type from the scope.
 */
package com.synevik.library.di

import com.synevik.library.ui.screens.file_picker.MediaPickerBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaPickerViewModelFactory : Function2<Scope, ParametersHolder, MediaPickerBottomSheetViewModel> {
    override fun invoke(
        `$this$viewModel`: Scope,
        it: ParametersHolder,
    ) = MediaPickerBottomSheetViewModel(
        `$this$viewModel`.get(),
        `$this$viewModel`.get(),
    )
}
