/*
 * Lets ViewModelProvider build an AgeRangeViewModel that needs the age as a constructor argument.
 */
package com.app.foodmandu.mvpArch.feature.age_restriction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AgeRangeViewModelFactory(private val age: Int?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only a request for AgeRangeViewModel or one of its supertypes is served; any other class
        // throws.
        if (modelClass.isAssignableFrom(AgeRangeViewModel::class.java)) {
            return AgeRangeViewModel(age) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
