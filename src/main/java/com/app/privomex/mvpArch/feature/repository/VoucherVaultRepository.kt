package com.app.foodmandu.mvpArch.feature.repository

import app.cart.callbacks2.RepositorySubscriber
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.voucher.AddVoucherRequest
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the voucher vault: the vouchers the user has collected, and adding one by code.
 */
class VoucherVaultRepository : BaseRepository() {

    /** Adds the voucher with the request's code to the user's vault; answers the server's message. */
    fun addVoucher(token: String, request: AddVoucherRequest?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(RepositorySubscriber(this, token, request, disposables, 4))

    /** One page of the user's vouchers with the given status (for example "ACTIVE"). */
    fun getVoucherList(
        token: String,
        page: Int?,
        pageSize: Int?,
        status: String?,
        disposables: CompositeDisposable?,
    ): Single<Any> = responseBody(defaultApi.getVoucherVaultList(token, null, page, pageSize, status, null, null), disposables)
}
