/*
 * Holds one immutable snapshot that AgeRangeBottomSheetFragment redraws in full on every emission;
 * its nullable flags count as on only when true.
 */
package com.app.foodmandu.mvpArch.feature.age_restriction

import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.model.UserAgeRanges

data class AgeRangeUIState(
    val isLoading: Boolean? = false,
    val isProgress: Boolean? = false,
    val userAgeRanges: UserAgeRanges? = null,
    val successMessage: String? = null,
    val selectedAgeRange: AgeRange? = null,
    val isUser18Plus: Boolean = false,
    val errorMessage: String? = null
)
