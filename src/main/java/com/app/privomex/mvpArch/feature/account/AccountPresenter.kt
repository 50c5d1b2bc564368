/*
 * Turns the account screen's two requests, the profile load and the log-out, into tasks. Each task
 * is handed to ifViewAttached from BasePresenter, with a numeric kind that selects the work to
 * run.
 */
package com.app.foodmandu.mvpArch.feature.account

import androidx.fragment.app.FragmentActivity
import app.account.AccountViewAction
import app.api.task.PresenterTask
import com.app.foodmandu.feature.bottomNav.MainActivityInteractor
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileInteractor

/**
 * Presenter of the account summary: the signed-in user's profile and the log-out.
 */
class AccountPresenter : BasePresenter<AccountView>() {

    /**
     * Both interactors are created with the presenter. repository below is taken from
     * mainActivityInteractor when the presenter is built, so the profile comes through that
     * interactor's repository.
     */
    val mainActivityInteractor = MainActivityInteractor()
    val updateProfileInteractor = UpdateProfileInteractor()

    /** The repository the profile comes from. */
    @JvmField
    val repository: HomePageLayoutRepository = mainActivityInteractor.repository

    /** Loads the profile (AccountViewAction kind 1); it reaches displayUserInfo. */
    fun getUserInfo() {
        ifViewAttached(AccountViewAction(this, 1))
    }

    /**
     * Ends the session on the server side of the app: a guest token is taken and the guest's home
     * layout stored; [action] hears when that is done.
     */
    fun logOut(activity: FragmentActivity, action: AccountFragmentLogOutAction) {
        // The activity and listener travel with the task, so the listener is reached once the
        // guest state has been stored.
        ifViewAttached(PresenterTask(this, 28, activity, action))
    }
}
