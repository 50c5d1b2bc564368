/*
 * One class serves three callback roles: a confirm-button listener for a SweetAlertDialog, an
 * activity-result callback that forwards to a Facebook CallbackManager, and a Mosby view action.
 * The meanings of owner, extra and requestCode change with the role, and each method casts them to
 * the types it needs. In run, mode 0 sends a checkout request after fetching a token, and any
 * other mode loads order history detail. Subscriptions are kept in the presenter's disposables.
 */
package app.cart.actions

import android.content.Intent
import android.os.Message
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.api.task.FeedbackMessageHandler
import app.api.task.CheckoutRequestFunction
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView
import com.app.foodmandu.model.event.FeedbackSuccessEvent
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import com.app.foodmandu.util.extensions.wrapSingle
import app.callback.ReactiveCallback
import orderhistory.detail.OrderHistoryDetailCallback
import orderhistory.detail.DetailErrorSubscriber

/**
 * Shared callback object; [mode] picks the flow run in [run].
 */
class ViewActionDispatcher(
    val owner: Any?,
    val requestCode: Int,
    val extra: Any?,
    val mode: Int
) :
    MvpBasePresenter.ViewAction<MvpView>, SweetAlertDialog.OnSweetClickListener, ActivityResultCallback<Any?> {

    /**
     * This constructor takes extra before requestCode and reorders them for the primary
     * constructor.
     */
    constructor(owner: Any?, extra: Any?, requestCode: Int, mode: Int) : this(owner, requestCode, extra, mode)

    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        val host = owner as FeedbackMessageHandler
        val activity = extra as FragmentActivity
        // The steps run in this order: an empty pooled message to the handler, then dismissing the
        // dialog, then a back press on the activity, and finally a FeedbackSuccessEvent carrying
        // requestCode.
        host.handleMessage(Message.obtain())
        sweetAlertDialog.dismissDialog(false)
        activity.onBackPressed()
        EventBus.getDefault().post(FeedbackSuccessEvent(requestCode))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        // A null owner falls back to a newly created CallbackManagerImpl.
        val callbackManager = (owner as CallbackManager?) ?: CallbackManagerImpl()
        // result must be a Pair of result code and Intent. The request code comes from the
        // constructor, not from the result.
        val pair = result as Pair<Int, Intent?>
        val launcherRef = extra as Ref.ObjectRef<ActivityResultLauncher<*>?>
        callbackManager.onActivityResult(requestCode, pair.first, pair.second)
        // After forwarding, the launcher held in the shared ref is unregistered and cleared under
        // its own lock, so it serves a single result. A null element is skipped.
        launcherRef.element?.let { synchronized(it) { it.unregister(); launcherRef.element = null } }
    }

    override fun run(view: MvpView) {
        when (mode) {
            0 -> {
                val presenter = owner as CartCheckoutPresenter
                val token = extra as String
                val checkoutView = view as CartCheckoutView
                // Loading is shown before the token request; both outcomes go to
                // ResultMessageAction, variant 0 for success and 1 for error.
                checkoutView.showLoading()
                // extra is the token passed to CheckoutRequestFunction. Adapter kind 2 routes
                // apply to that function, and kinds 3 and 4 route accept to ResultMessageAction.
                presenter.getTokenSingle()
                    .flatMap(CallbackAdapter(CheckoutRequestFunction(presenter, token, 19), 2))
                    .wrapSingle()
                    ?.subscribe(CallbackAdapter(ResultMessageAction(checkoutView, requestCode, 0), 3), CallbackAdapter(ResultMessageAction(checkoutView, requestCode, 1), 4))
                    ?.let { presenter.disposables?.add(it) }
            }
            else -> {
                val presenter = owner as OrderHistoryDetailPresenter
                val fragment = extra as Fragment
                val detailView = view as OrderHistoryDetailView
                // In this mode requestCode carries the id for proxyImpl, and no loading is shown.
                // The first subscriber handles success through ReactiveCallback on the fragment,
                // and the second handles errors through OrderHistoryDetailCallback on the view.
                val soapId = requestCode
                presenter.interactor.proxyImpl(soapId)
                    .wrapSingle()
                    ?.subscribe(
                        DetailErrorSubscriber(
                            ReactiveCallback(fragment, 8),
                            4
                        ),
                        DetailErrorSubscriber(
                            OrderHistoryDetailCallback(detailView, 11),
                            5
                        )
                    )
                    ?.let { presenter.disposables?.add(it) }
            }
        }
    }
}
