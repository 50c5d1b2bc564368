/*
 * Handles focus changes for several screens, with the constructor's mode choosing how the untyped
 * target is cast and used. Mode 0 leaves universal search for the host screen, mode 1 hides the
 * keyboard, mode 2 restyles the voucher field, mode 3 passes focus on, and any other mode hands
 * the event to the search field view. A target of the wrong type for its mode fails with a cast
 * exception.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity
import com.app.foodmandu.mvpArch.feature.voucherListBottomSheet.VoucherListBottomSheetFragment
import com.synevik.library.utils.views.input.HcInputView
import com.synevik.library.utils.views.search_view.SearchFieldView

class SearchFocusListener(private val target: Any, private val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                val ctx = target as UniversalSearchActivity
                if (ctx.isSortPanelOpen) ctx.hideSortTools()
                // A null vendor tab compares unequal to true, so the screen switches only when a
                // selected tab gains focus; the sort panel above closes on every change, whether
                // focus is gained or lost.
                if (hasFocus && ctx.vendorTab?.isSelected == true) {
                    BaseMvpActivity.fromSearch = true
                    Intent(ctx, HostActivity::class.java).also {
                        // Trimming drops characters at or below a space at both ends, so "
                        // pizza\n" is sent as "pizza".
                        it.putExtra("intent_search_keyword", ctx.binding?.toolbar?.searchInput?.text!!.toString().trim { ch -> ch <= ' ' })
                        it.putExtra("fromUni", true)
                        ctx.startActivity(it)
                        ctx.overridePendingTransition(0, 0)
                        ctx.finish()
                    }
                }
            }
            1 -> {
                val views = target as Array<EditText>
                // Focus has already moved when this runs, so the keyboard stays while any field in
                // the array holds focus and is hidden once none does.
                if (views.none { it.hasFocus() }) {
                    view!!.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            2 -> {
                val frag = target as VoucherListBottomSheetFragment
                if (hasFocus) {
                    frag.binding?.voucherCodeInput?.setBackgroundResource(com.app.foodmandu.R.drawable.bg_search_field_focused)
                } else {
                    frag.binding?.voucherCodeInput?.setBackgroundResource(com.app.foodmandu.R.drawable.bg_search_field_normal)
                }
            }
            3 -> {
                val ctx = target as HcInputView
                if (hasFocus) {
                    ctx.p.requestFocus()
                }
            }
            else -> {
                val ctx = target as SearchFieldView
                SearchFieldView.a(ctx, hasFocus)
            }
        }
    }
}
