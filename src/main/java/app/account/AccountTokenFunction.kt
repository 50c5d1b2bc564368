/*
 * Turns a token string into a request. Kind 0 fetches user info through the main activity
 * interactor's repository, and any other kind wraps a SearchRequestSubscription of kind 5, over
 * the update-profile repository, in a Single. p1 must be a String.
 */
package app.account

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.mvpArch.feature.account.AccountPresenter
import io.reactivex.internal.operators.single.SingleCreate

class AccountTokenFunction(val presenter: AccountPresenter, val kind: Int):(Any?) ->Any{

    override fun invoke(p1: Any?): Any {
        return when(kind){
            0-> presenter.mainActivityInteractor.repository.getUserInfo(p1 as String, presenter.disposables)
        else ->
        SingleCreate(SearchRequestSubscription(presenter.updateProfileInteractor.repository, 5, p1 as String, presenter.disposables))
           }
    }

}
