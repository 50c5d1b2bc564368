/*
 * Branches 0, 1, 2 and the default turn a finished load or submit into a state change. Each uses
 * MutableStateFlow.update, which reapplies copy until it is written without a clash. Branch 3
 * instead starts the submit and returns the interactor's result rather than Unit.
 */
package com.app.foodmandu.mvpArch.feature.age_restriction

import com.app.foodmandu.model.AgeRangeSuccessResponse
import com.app.foodmandu.model.UserAgeRanges
import kotlinx.coroutines.flow.update

// Result callbacks that load and submit age ranges and write them into the view model state
internal class AgeRangeResultHandler(
    private val first: AgeRangeViewModel,
    private val branch: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> {
                val viewModel: AgeRangeViewModel = this.first
                val throwable = p1 as Throwable

                // A failed load clears only isLoading and the error, keeping any age ranges loaded
                // before.
                viewModel.mutableState.update { state ->
                    state.copy(
                        isLoading = false,
                        errorMessage = throwable.message
                    )
                }
                Unit
            }
            1 -> {
                val viewModel: AgeRangeViewModel = this.first
                val successMsg = p1 as AgeRangeSuccessResponse

                viewModel.mutableState.update { state ->
                    state.copy(
                        isProgress = false,
                        successMessage = successMsg.msgText,
                        isUser18Plus = successMsg.isUser18Plus == true,
                    )
                }
                Unit
            }
            2 -> {
                val viewModel: AgeRangeViewModel = this.first
                val throwable = p1 as Throwable

                // A failed submit clears only the progress flag, leaving any earlier success
                // message in place.
                viewModel.mutableState.update { state ->
                    state.copy(
                        isProgress = false,
                        errorMessage = throwable.message
                    )
                }
                throwable.printStackTrace()
                Unit
            }
            3 -> {
                val viewModel: AgeRangeViewModel = this.first
                val it = p1 as String

                // The token string goes to submitAgeRange, and its result, or null when there is
                // no interactor, is returned for the caller to chain.
                viewModel.interactor?.submitAgeRange(it)
            }
            else -> {
                val viewModel: AgeRangeViewModel = this.first
                val response = p1 as UserAgeRanges

                // A successful load also clears any earlier error.
                viewModel.mutableState.update { state ->
                    state.copy(
                        isLoading = false,
                        userAgeRanges = response,
                        errorMessage = null
                    )
                }
                Unit
            }
        }
    }
}
