/*
 * Maps an incoming String token to a Single wrapping an ApiSingleTask built from one of the
 * presenter's interactor repositories, the stored argument and the presenter's composite
 * disposable. The branch chooses the repository and the argument order.
 */
package orderhistory.detail

import android.util.Log

import app.api.task.ApiSingleTask

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.model.ShoppingCart

import io.reactivex.internal.operators.single.SingleCreate

open class SingleMapper(
    private val presenter: OrderHistoryDetailPresenter,
    private val argument: String,
    private val branch: Int
) : (Any?) -> Any? {

    /**
     * This constructor fixes the branch at 1, the vendor path.
     */
    constructor(argument: String, presenter: OrderHistoryDetailPresenter) : this(presenter, argument, 1)

    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                // Every branch casts p1 to String, so a null or non-String input throws. Nothing
                // reaches the repository until the returned SingleCreate is subscribed.
                val token = p1 as String
                val interactor = presenter.interactor
                val disposable = presenter.compositeDisposable
                val orderRepository = interactor.orderRepository
                val singleTask = ApiSingleTask(orderRepository, token, argument, disposable, 9)
                return SingleCreate(singleTask)
            }

            1 -> {
                val token = p1 as String
                Log.d("tokenCheck", "token present: ${token.isNotEmpty()}")

                val vendorId = argument
                Log.d("vendorCheck", vendorId)

                val interactor = presenter.interactor
                val disposable = presenter.compositeDisposable
                val vendorRepository = interactor.vendorRepository
                // Here the argument comes before the token, the reverse of the other two branches.
                val singleTask = ApiSingleTask(vendorRepository, vendorId, token, disposable, 12)
                return SingleCreate(singleTask)
            }

            else -> {
                val token = p1 as String
                val interactor = presenter.interactor
                // The argument is used as a restaurant id to find a cart, and that cart's
                // shoppingCartId is passed on as text. This branch alone asserts
                // compositeDisposable non-null.
                val cartId = ShoppingCart.findByRestaurantId(argument)
                val cartIdString = cartId.shoppingCartId.toString()
                val disposable = presenter.compositeDisposable!!
                val shoppingCartRepository = interactor.shoppingCartRepository
                val singleTask = ApiSingleTask(shoppingCartRepository, token, cartIdString, disposable, 28)
                return SingleCreate(singleTask)
            }
        }
    }
}
