/*
 * An activity that shows the user's vouchers in pages of 25, loads the next page as the list
 * scrolls, and opens a bottom sheet for adding a voucher. Each fetch goes through the presenter,
 * and results come back through showVouchers. The vouchers list and pageNumber are shared between
 * the scroll listener, the add-voucher callback, the back handler and showVouchers. When
 * pageNumber is 1, a response replaces the list; on any later page it appends, so pageNumber must
 * still match the request when its response arrives.
 */
package com.app.foodmandu.mvpArch.feature.voucherVault

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.foodmandu.databinding.ActivityVoucherVaultBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.feature.addVoucherBottomSheet.AddVoucherBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.shared.adapter.voucher.VoucherListAdapter
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener
import com.app.foodmandu.util.extensions.applySystemBarInsets
import com.app.foodmandu.util.extensions.gone
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.extensions.visible

class VoucherVaultActivity : BaseMvpActivity<VoucherVaultView, VoucherVaultPresenter>(),
    VoucherVaultView {

    // region properties
    companion object {
        /**
         * Pages are counted from initialValue + 1, so the first page is 1.
         */
        const val initialValue = 0
    }

    private var binding: ActivityVoucherVaultBinding? = null
    var addVoucherRequest: AddVoucherRequest? = null
    private var scrollListener: EndlessRecyclerViewCallback? = null
    /**
     * This list is handed to the adapter in onCreate, and showVouchers mutates it before calling
     * notifyDataSetChanged.
     */
    private val vouchers = ArrayList<Voucher>()
    private var pageNumber = initialValue + 1
    private val pageSize = 25
    // endregion

    override fun createPresenter(): VoucherVaultPresenter = VoucherVaultPresenter()

    /**
     * This only starts the request; the vouchers or a message arrive later through the
     * VoucherVaultView callbacks.
     */
    fun fetchVouchers(page: Int, size: Int) {
        presenter.getVouchers(page, size)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoucherVaultBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding?.root)
        binding?.root?.applySystemBarInsets()
        // The callback is bound to this activity's lifecycle, and onDestroy also removes it
        // explicitly.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener {
            isBackPressed = true
            finish()
        }

        val layoutManager = LinearLayoutManager(this)
        scrollListener = EndlessRecyclerViewCallback(layoutManager)
        val adapter = VoucherListAdapter(
            vouchers = vouchers,
            onVoucherClickedCallback = {
            },
            onVoucherActionCallback = {
            },
            screenName = "VoucherVault",
            type = "All"
        )
        binding?.voucherRecyclerView?.adapter = adapter
        scrollListener?.let {
            binding?.voucherRecyclerView?.addOnScrollListener(it)
        }
        binding?.toolbar?.titleText?.text = "Voucher Vault"
        binding?.addVoucherLayout?.addVoucherButton?.setClickListener {
            // Open the add-voucher bottom sheet
            val bottomSheet =
                AddVoucherBottomSheetFragment {
                    // After a voucher is added, loading restarts at page 1 so that showVouchers
                    // clears the list and rebuilds it from the start.
                    pageNumber = initialValue + 1
                    fetchVouchers(pageNumber, pageSize)
                }
            bottomSheet.show(
                supportFragmentManager, "addVoucherBottomSheetDialog"
            )
        }

        fetchVouchers(pageNumber, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback.remove()
    }

    // region callback

    override fun showVouchers(vouchersResponse: List<Voucher>?) {
        // For example, a page-1 response of 10 vouchers replaces the list with those 10, while a
        // page-3 response appends to it. An empty later page leaves both the list and the layout
        // visibility unchanged.
        if (pageNumber == initialValue + 1) vouchers?.clear()
        if (vouchersResponse.isNullOrEmpty()) {
            if (pageNumber == initialValue + 1) {
                binding?.emptyLayout.visible()
                binding?.voucherRecyclerView.gone()
            }
        } else {
            vouchers.addAll(vouchersResponse)
            if (pageNumber == initialValue + 1) {
                binding?.emptyLayout.gone()
                binding?.voucherRecyclerView.visible()
            }
        }
        // Every response triggers a full refresh, including an empty one.
        binding?.voucherRecyclerView?.adapter?.notifyDataSetChanged()

    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // pageNumber is reset before finishing, the same starting value used after adding a
            // voucher.
            pageNumber = initialValue + 1
            isBackPressed = true
            finish()
        }
    }

    /**
     * The message text is shown in a dialog whose callback does nothing.
     */
    override fun showMessage(generalSuccessResponse: GeneralSuccessResponse?) {
        Util.showMessageDialog(this, generalSuccessResponse?.msgText) {
            /* nothing */
        }
    }
    // endregion

    // region endless scroller class

    inner class EndlessRecyclerViewCallback(layoutManager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(layoutManager) {
        /**
         * Each load-more request asks for the page after the last one requested; for example,
         * scrolling past page 1 fetches page 2 with the same size of 25.
         */
        override fun onLoadMore() {
            pageNumber++
            fetchVouchers(pageNumber, pageSize)
        }
    }
    // endregion
}
