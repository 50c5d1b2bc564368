// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the base of the
// SDK's screens: a view model made by the SDK's own Koin, and a back press that pops child screens.
package com.synevik.library.base

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.synevik.library.core.SyneVik

abstract class BaseFragment : Fragment() {

    /** Handles back presses while the fragment has child screens to go back through. */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            childFragmentManager.popBackStack()
        }
    }

    /** True while a child screen can be popped. */
    fun hasBackStack(): Boolean = childFragmentManager.backStackEntryCount >= 1

    /** Called when the shown child screen changes; [tag] is its tag. */
    open fun onChildScreenChanged(tag: String) = Unit

    /** The fragment's view model of [clazz], made by the SDK's container. */
    protected fun <T : ViewModel> sdkViewModel(clazz: Class<T>): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM =
                modelClass.cast(SyneVik.koin.get(modelClass.kotlin))!!
        })[clazz]
}
