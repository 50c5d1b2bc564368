/*
 * A single object that acts as dialog click listener, RxJava function and consumer, and activity
 * result callback. The real type of target depends on which of these is called and on kind. accept
 * and apply pass the value to target cast to the callback type that kind selects, and apply
 * returns that result as the next SingleSource. onClick expects a MasterFragmentNew target, and
 * onActivityResult a StoreSearchActivity.
 */
package app.store

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.lazy.grid.g_2
import app.api.task.PresenterActionFunction
import app.callback.ReactiveCallback
import app.common.dispatch.StoreSearchViewCallbacks
import app.repository.actions.ResponseCallbackHandler
import app.storesearch.requests.ResponseHandler
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import io.reactivex.functions.Consumer
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class CallbackAdapter(private val target: Any, private val kind: Int) : SweetAlertDialog.OnSweetClickListener, Function<Any, SingleSource<*>>, ActivityResultCallback<ActivityResult>, Consumer<Any> {
    override fun accept(o:Any) {
        when (kind) {
            0, 1, 4, 6, 7 -> (target as StoreMenuViewCallbacks).invoke(o)
            3 -> (target as StoreMenuListCallbacks).invoke(o)
            11, 12, 14, 15, 17, 18, 20, 21, 23, 24, 26, 27 -> (target as StoreSearchViewCallbacks).invoke(o)
            else -> (target as StoreSearchViewCallbacks).invoke(o)
        }
    }

    override fun apply(o:Any): SingleSource<*> {
        return when (kind) {
            2, 10, 13, 25 -> (target as ResponseCallbackHandler).invoke(o)
            // Kind 5 expects a token string and returns the Single built by TokenProductsFunction.
            5 -> (target as TokenProductsFunction).invoke(o as String)
            16 -> (target as ReactiveCallback).invoke(o)
            19 -> (target as ResponseHandler).invoke(o)
            22 -> (target as PresenterActionFunction).invoke(o)
            else -> (target as g_2).invoke(o)
        } as SingleSource<*>
    }

    /**
     * The dialog is dismissed before moving to the login screen.
     */
    override fun onClick(dialog: SweetAlertDialog) {
        val fragment = target as MasterFragmentNew<*, *>
        dialog.dismissDialog(false)
        fragment.startActivity(Intent(fragment.context, LoginActivity::class.java))
    }

    override fun onActivityResult(result: ActivityResult) {
        val activity = target as StoreSearchActivity
        // -1 is Activity.RESULT_OK. Only then is the cart summary refreshed and the changed
        // product ids read from the result intent.
        if (result.resultCode == -1) {
            activity.updateCartSummary()
            val data: Intent? = result.data
            data?.getIntegerArrayListExtra("intent_cart_changed_products")
        }
    }
}
