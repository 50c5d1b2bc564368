/*
 * Holds Compose state for the More screen. On construction it takes the repository from a new
 * MoreInteractor and subscribes to both loads as Singles, writing the AppInfo result into
 * `primary` and the other result into `secondary`. Errors are only printed, so the matching state
 * stays null. The subscriptions are collected in `disposables`, which `onCleared` disposes.
 */
package com.app.foodmandu.mvpArch.feature.more

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.util.extensions.asSingle
import io.reactivex.disposables.CompositeDisposable

class MoreViewModel : ViewModel() {
    private val _primary = mutableStateOf<AppInfo?>(null)
    val primary: State<AppInfo?> = _primary
    private val _secondary = mutableStateOf<Any?>(null)
    val secondary: State<Any?> = _secondary

    /** The same states, writable, for MoreViewModelUpdater. */
    @JvmField
    val primaryState = _primary
    @JvmField
    val secondaryState = _secondary
    /**
     * `title` starts as an empty string, and this class never writes it.
     */
    private val _title = mutableStateOf("")
    val title: State<String> = _title
    val disposables = CompositeDisposable()

    init {
        val interactor = MoreInteractor()
        val repository = interactor.repository

        // `asSingle()` can yield null, in which case no subscription is made and the state keeps
        // its initial null.
        repository.loadPrimary().asSingle()?.let { single ->
            disposables.add(single.subscribe({ result -> _primary.value = result }, { error -> error.printStackTrace() }))
        }

        repository.loadSecondary().asSingle()?.let { single ->
            disposables.add(single.subscribe({ result -> _secondary.value = result }, { error -> error.printStackTrace() }))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing after the ViewModel is cleared stops pending results from writing into state
        // that is no longer observed.
        disposables.dispose()
    }
}
