/*
 * Keeps the age-range screen state in a MutableStateFlow exposed as a read-only StateFlow, and
 * runs two Rx chains that each fetch a token first. Each chain calls the interactor through a
 * handler object and writes the outcome back into the state through the result handlers. The
 * subscriptions are collected in a CompositeDisposable, which is disposed in onCleared.
 */
package com.app.foodmandu.mvpArch.feature.age_restriction

import android.content.Context
import androidx.lifecycle.ViewModel
import app.startup.AppInfoDispatcher
import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.network.TokenUtil
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AgeRangeViewModel(age: Int?) : ViewModel() {
    /**
     * Starts with an AgeRange holding only the given age as its id, and every other field empty or
     * false.
     */
    val mutableState = MutableStateFlow(
        AgeRangeUIState(null, null, null, null, AgeRange(id = age), false, null)
    )
    /**
     * Observers read this view, while the result handlers write mutableState directly.
     */
    val state: StateFlow<AgeRangeUIState> = mutableState

    val interactor: AgeRangeInteractor? = AgeRangeInteractor()
    private val disposables: CompositeDisposable? = CompositeDisposable()

    /** The interactor under the name the update step (AppInfoDispatcher kind 3) reads. */
    val ageRangeInteractor: AgeRangeInteractor?
        get() = interactor

    /** Loads the age ranges to choose from (AgeRangeResultHandler kinds 3, 4 and 0). */
    @Suppress("UNCHECKED_CAST")
    fun performGetUserAgeRangesData(context: Context) {
        // Clearing the error first keeps an old failure from showing while the new load runs.
        mutableState.update { it.copy(isLoading = true, errorMessage = null) }
        // The token is handed to handler kind 3, which passes it to the interactor's
        // submitAgeRange; the Single it returns is chained here.
        TokenUtil.createTokenSingle(context)
            .flatMap { token -> AgeRangeResultHandler(this, 3).invoke(token) as Single<Any> }
            .applySchedulers()
            ?.subscribe({ ranges -> AgeRangeResultHandler(this, 4).invoke(ranges) },
                { error -> AgeRangeResultHandler(this, 0).invoke(error) })
            ?.let { disposables?.add(it) }
    }

    /** Saves the chosen age range [ageRangeId] (AppInfoDispatcher kind 3; the answer: kinds 1 and 2). */
    @Suppress("UNCHECKED_CAST")
    fun performUpdateUserAgeRange(context: Context, ageRangeId: Int?) {
        // Takes the full entry from the loaded list when present. With ranges 1, 2 and 3 loaded,
        // id 2 picks that entry, while id 5 or an empty list falls back to AgeRange(id = 5).
        val chosen = state.value.userAgeRanges?.ageRange?.firstOrNull { it.id == ageRangeId }
        mutableState.update {
            // Old success and error messages are cleared so only this attempt's outcome is shown.
            it.copy(isProgress = true, errorMessage = null, successMessage = null,
                selectedAgeRange = chosen ?: AgeRange(id = ageRangeId))
        }
        TokenUtil.createTokenSingle(context)
            .flatMap { token -> AppInfoDispatcher(this, ageRangeId, 3).invoke(token) as Single<Any> }
            .applySchedulers()
            ?.subscribe({ response -> AgeRangeResultHandler(this, 1).invoke(response) },
                { error -> AgeRangeResultHandler(this, 2).invoke(error) })
            ?.let { disposables?.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending chains from writing into a cleared view model.
        disposables?.dispose()
    }
}
