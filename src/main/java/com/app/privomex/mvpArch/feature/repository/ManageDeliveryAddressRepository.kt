package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import app.cart.callbacks2.UserInfoSubscriber
import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.UserInfo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the user's delivery addresses: the screens' home layout, the addresses stored on
 * this device, and the deletion of one address.
 */
class ManageDeliveryAddressRepository : UpdateProfileRepository() {

    /**
     * The home page layout that the address screens load before they list the addresses: its
     * categories are stored for the screens the user goes on to.
     */
    fun getManageDeliverAddress(token: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(SearchRequestSubscription(HomePageLayoutRepository(), 2, token, disposables))

    /** The stored user (UserInfo) with the addresses saved on this device. */
    fun getStoredAddresses(): Single<UserInfo?> = SingleCreate(UserInfoSubscriber(this, 16))

    /** Deletes the address [addressId]; answers the server's message. */
    fun deleteAddress(token: String, addressId: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, addressId, disposables, 23))
}
