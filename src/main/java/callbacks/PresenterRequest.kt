/*
 * Wraps one PresenterTask as a Mosby ViewAction, and run forwards the view to it unchanged. Each
 * constructor builds the task with the argument order PresenterTask expects for its branch. The
 * first constructor wraps onLoaded in the fragment's home-page-data callback before handing it
 * over, so the task sees that wrapper and not the bare lambda.
 */
package callbacks

import app.api.task.PresenterTask
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.`CartCheckoutFragment$getHomePageData$1`
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The checkout screen's presenter requests, run when the view is attached: kind 2 loads the home
 * page data (then [onLoaded] runs), kind 3 logs a voucher action and shows the vendor's vouchers.
 * Both are PresenterTask's checkout branches.
 */
class PresenterRequest private constructor(private val task: PresenterTask) : MvpBasePresenter.ViewAction<MvpView> {

    constructor(presenter: CartCheckoutPresenter?, kind: Int, activity: Any?, onLoaded: () -> Unit) :
        this(PresenterTask(presenter, kind, activity, `CartCheckoutFragment$getHomePageData$1`(onLoaded)))

    /** Kind 3: the vendor id and the logged action name, as PresenterTask reads them. */
    constructor(presenter: CartCheckoutPresenter?, vendorId: Int?, actionName: String?, kind: Int) :
        this(PresenterTask(presenter, vendorId, actionName, kind))

    override fun run(view: MvpView) {
        task.run(view)
    }
}
