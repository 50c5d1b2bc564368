/*
 * Presenter for the voucher vault. It loads vouchers through a PresenterTask, but only while a
 * view is attached. Adding a voucher returns a SingleSource built by AppInfoDispatcher, which the
 * caller subscribes to. It does not go through the view, so it runs whether or not a view is
 * attached.
 */
package com.app.foodmandu.mvpArch.feature.voucherVault

import app.api.task.PresenterTask
import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.VoucherVaultInteractor
import io.reactivex.SingleSource

/**
 * Presenter of the voucher vault: the user's active vouchers page by page, and adding a voucher by
 * its code.
 */
class VoucherVaultPresenter : BasePresenter<VoucherVaultView>() {

    val voucherVaultInteractor = VoucherVaultInteractor()

    /** Page [page] of [size] active vouchers (PresenterTask kind 14). */
    fun getVouchers(page: Int?, size: Int?) {
        // Null page or size is passed to the task as it is.
        ifViewAttached(PresenterTask(this, 14, page, size))
    }

    /** Adds the voucher [request] names (AppInfoDispatcher's voucher kind). */
    @Suppress("UNCHECKED_CAST")
    fun addVouchers(token: String, request: AddVoucherRequest?): SingleSource<Any> =
        AppInfoDispatcher(this, request, ADD_VOUCHER).invoke(token) as SingleSource<Any>

    /**
     * ADD_VOUCHER only has to match no branch of AppInfoDispatcher.
     */
    companion object {
        /** AppInfoDispatcher sends any kind it has no branch for to the voucher add. */
        private const val ADD_VOUCHER = 99
    }
}
