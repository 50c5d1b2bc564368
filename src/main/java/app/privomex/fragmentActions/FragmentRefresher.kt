/*
 * Runnable that refreshes a BaseFragment's navigation state: type 0 toggles its back-press
 * callback, and any other type reports the first child fragment's tag to onChildScreenChanged.
 */
package app.privomex.fragmentActions

import com.synevik.library.base.BaseFragment

class FragmentRefresher(
    val fragment: BaseFragment,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                fragment.backPressedCallback.isEnabled = fragment.hasBackStack()
            }
            else -> {
                if (fragment.childFragmentManager.backStackEntryCount >= 1) {
                    val backStackCount = fragment.childFragmentManager.backStackEntryCount
                }

                // The tag is empty when there are no child fragments or the first one has no tag.
                val tag = fragment.childFragmentManager.fragments.firstOrNull()?.tag ?: ""
                fragment.onChildScreenChanged(tag)
            }
        }
    }
}
