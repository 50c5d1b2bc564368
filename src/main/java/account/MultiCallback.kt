/*
 * Lets one target object act as an RxJava Consumer or Function, a SweetAlertDialog click listener,
 * a Mosby view action or a Branch init listener. Each callback method casts target to the type it
 * needs and forwards to it; accept and apply choose that type by kind. If target and kind do not
 * match the interface the instance is passed as, a ClassCastException is thrown when the callback
 * fires. run chains these adapters into a token request whose success and error both reach a
 * CustomLocationCallback.
 */
package account

import app.api.task.AdapterItemCallback
import app.api.task.ResultHandler
import app.cart.actions.PaymentGatewayFunction
import app.startup.AppInfoDispatcher
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeResultHandler
import com.app.foodmandu.mvpArch.feature.customLocation.CustomLocationCallback
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapView
import com.app.foodmandu.mvpArch.feature.deepLink.DeepLinkActivity
import com.app.foodmandu.mvpArch.feature.favourites.FavouritesCallback
import com.app.foodmandu.mvpArch.feature.favourites.FavouritesMapper
import com.app.foodmandu.mvpArch.feature.more.MoreViewModelUpdater
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryResultHandler
import com.app.foodmandu.util.extensions.toNullableSingle
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.json.JSONObject

class MultiCallback(val target: Any, val kind: Int) : Consumer<Any>, SweetAlertDialog.OnSweetClickListener, Function<Any, SingleSource<*>>, MvpBasePresenter.ViewAction<MvpView>, Branch.BranchReferralInitListener {
    /**
     * Only a null error marks the DeepLinkActivity initialized and stores the referring params.
     * Both are set before onBranchInitialized, so that method can read them; on any error the
     * activity is left untouched.
     */
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        val self = target as DeepLinkActivity
        if (error == null) {
            self.isBranchInitialized = true
            self.branchReferringParams = referringParams

            self.onBranchInitialized()
            Gson().toJson(referringParams)
        }
    }

    override fun accept(t: Any) {
        // Kinds 0 and 1 go to DeleteAccountCallback; 3, 5, 6 and 8 to AgeRangeResultHandler; 10,
        // 11, 13 and 14 to CustomLocationCallback; 18 and 19 to FavouritesCallback; 20 and 22 to
        // MoreViewModelUpdater; 21 and 23 to IgnoredErrorCallback; 24 and 25 to
        // OrderHistoryResultHandler; 27 to AppInfoDispatcher. Any other kind, for example 2, also
        // goes to OrderHistoryResultHandler.
        when (kind) {
            0 -> (target as DeleteAccountCallback).invoke(t)
            1 -> (target as DeleteAccountCallback).invoke(t)
            3 -> (target as AgeRangeResultHandler).invoke(t)
            5 -> (target as AgeRangeResultHandler).invoke(t)
            6 -> (target as AgeRangeResultHandler).invoke(t)
            8 -> (target as AgeRangeResultHandler).invoke(t)
            10 -> (target as CustomLocationCallback).invoke(t)
            11 -> (target as CustomLocationCallback).invoke(t)
            13 -> (target as CustomLocationCallback).invoke(t)
            14 -> (target as CustomLocationCallback).invoke(t)
            18 -> (target as FavouritesCallback).invoke(t)
            19 -> (target as FavouritesCallback).invoke(t)
            20 -> (target as MoreViewModelUpdater).invoke(t)
            21 -> (target as androidx.room.IgnoredErrorCallback).invoke(t)
            22 -> (target as MoreViewModelUpdater).invoke(t)
            23 -> (target as androidx.room.IgnoredErrorCallback).invoke(t)
            24 -> (target as OrderHistoryResultHandler).invoke(t)
            25 -> (target as OrderHistoryResultHandler).invoke(t)
            27 -> (target as AppInfoDispatcher).invoke(t)
            else -> (target as OrderHistoryResultHandler).invoke(t)
        }
    }

    override fun apply(t: Any): SingleSource<*> {
        // The target's result is cast to SingleSource, so the target must return one. Kinds other
        // than 4, 7, 12, 15, 17 and 26 use ResultHandler, just like kind 15.
        return when (kind) {
            4 -> {
                (target as AppInfoDispatcher).invoke(t) as SingleSource<*>
            }
            7 -> {
                (target as AgeRangeResultHandler).invoke(t) as SingleSource<*>
            }
            12 -> {
                (target as AdapterItemCallback).invoke(t) as SingleSource<*>
            }
            15 -> {
                (target as ResultHandler).invoke(t) as SingleSource<*>
            }
            17 -> {
                (target as FavouritesMapper).invoke(t) as SingleSource<*>
            }
            26 -> {
                (target as PaymentGatewayFunction).invoke(t ) as SingleSource<*>
            }
            else -> {
                (target as ResultHandler).invoke(t) as SingleSource<*>
            }
        }
    }

    /**
     * kind plays no part here; the target action runs before the dialog is dismissed.
     */
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        (target as  androidx.compose.foundation.relocation.DialogButtonAction).invoke()
        sweetAlertDialog.dismiss()
    }

    override fun run(mvpView: MvpView) {
        val self = target as DirectionMapPresenter
        val view = mvpView as DirectionMapView
        view.hideLoading()
        // The token Single is flat-mapped through a kind 12 adapter, so apply casts its target to
        // AdapterItemCallback. If toNullableSingle yields null, the let block is skipped and
        // nothing is subscribed.
        self.getTokenSingle().flatMap(MultiCallback(AdapterItemCallback(self, 22), 12)).toNullableSingle()?.let {
            val ws = CustomLocationCallback(view, 2)
            val ds = CustomLocationCallback(view, 3)
            val kosher = MultiCallback(ds, 14)
            val successCallback = MultiCallback(ws, 13)
            // Kinds 13 and 14 both route accept to CustomLocationCallback. Success values reach
            // the kind 2 callback, and errors reach the kind 3 callback.
            val disposable = it.subscribe(successCallback, kosher)
            // The subscription is tracked only when disposables is non-null.
            self.disposables?.add(disposable)
        }
    }
}
