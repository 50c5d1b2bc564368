/*
 * Holds the edit-profile interactor and turns a token into the profile update request through
 * CheckoutRequestFunction.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import app.api.task.CheckoutRequestFunction
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.UpdateProfile
import io.reactivex.SingleSource

/**
 * Presenter of the edit-profile screen: the profile load (CallbackAdapter kind 23) and the update
 * (validated by ApiSingleTask kind 1, then sent by TaskDispatcher kind 5).
 */
class UpdateProfilePresenter : BasePresenter<UpdateProfileView>() {

    /**
     * One interactor per presenter; the interactor property returns this same instance.
     */
    val updateProfileInteractor = UpdateProfileInteractor()

    /** The same interactor, under the name the update step reads. */
    val interactor: UpdateProfileInteractor
        get() = updateProfileInteractor

    /**
     * The token, this presenter and the profile go to CheckoutRequestFunction; the cast lets
     * callers chain the result after the token request, and a null profile is passed on as it is.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateProfile(token: String, profile: UpdateProfile?): SingleSource<Any> =
        CheckoutRequestFunction(this, profile, 25).invoke(token) as SingleSource<Any>
}
