package com.app.foodmandu.mvpArch.feature.age_restriction

import androidx.lifecycle.ViewModel
import com.app.foodmandu.model.AgeRange
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The only non-null input is the age, which seeds the selected AgeRange; every other field of the
 * UI state starts empty or false.
 */
class AgeRangeViewModel(age: Int?) : ViewModel() {
    val mutableState = MutableStateFlow(
        AgeRangeUIState(null, null, null, null, AgeRange(age = age), false, null)
    )
    val state: StateFlow<AgeRangeUIState> = mutableState

    val interactor: AgeRangeInteractor? = AgeRangeInteractor()
    private val disposables: CompositeDisposable? = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables?.dispose()
    }
}
