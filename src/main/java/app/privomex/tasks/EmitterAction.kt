/*
 * Serves as one callback object for several callback interfaces: an RxJava Single source, a Play
 * Services task listener, a window-insets listener, an RxJava 1 error action, a dialog click
 * listener and a no-op consumer. The constructor's kind value is the only state it holds. Each
 * callback branches on kind, so one instance behaves differently depending on which interface
 * invokes it. The subscribe branches read or clear local ActiveAndroid tables.
 */
package app.privomex.tasks

import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.QaFeedback
import com.app.foodmandu.model.RateFeedBack
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.responseHandler.EmptyResponseHandler
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphRequestBatch
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import app.network.handlers.DeleteOrPostMessageHandler
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.completable.CompletableEmpty
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.functions.Action1

class EmitterAction(val kind:Int):SingleOnSubscribe<Any>,OnCompleteListener<Any>,OnApplyWindowInsetsListener,
   Action1<Throwable>, SweetAlertDialog.OnSweetClickListener,Consumer<Any> {

	constructor(target: Any?, kind: Int) : this(kind)

   /**
    * Emits at most one value per subscription, chosen by kind; any kind not listed falls through
    * to the feedback branch at the end.
    */
   override fun subscribe(emitter: SingleEmitter<Any>) {
		when (kind) {
			13 -> {
				emitter.onSuccess( StoreConfig.get())
			}
			14 -> {
				val appInfo = AppInfo.getAll()
				// A null or empty AppInfo list is passed to ResponseHelpers.failWith with a
				// user-facing message instead of emitting a value.
				if (appInfo == null || appInfo.isEmpty())
					org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", emitter)
				else
					emitter.onSuccess(appInfo[0])
			}
			15 -> {
				try {
					// Deletes each DeliverySchedule row one at a time, then emits an empty string
					// as the success value; any exception during the select or deletes becomes an
					// error with an empty message.
					val deliverySchedules = Select().from(DeliverySchedule::class.java).execute<DeliverySchedule>()
					if (deliverySchedules != null && !deliverySchedules.isEmpty()) {
						for (deliverySchedule in deliverySchedules) {
							deliverySchedule.delete()
						}
					}
					emitter.onSuccess("")
				} catch (e: Exception) {
					e.printStackTrace()
					emitter.onError(Throwable(""))
				}
			}
			16 -> {
				val hcCredentials = Select().from(SyneVikCredentials::class.java).executeSingle<SyneVikCredentials>()
				val users = UserInfo.getAll()
				var userInfo: UserInfo? = null
				if (users != null && users.size > 0) {
					userInfo = users[0]
				}
				if (hcCredentials != null) {
					// With no stored user, Kotlin's toString on null yields the text "null", so
					// userId becomes the four-character string "null" rather than a null
					// reference.
					hcCredentials.userId = (if (userInfo != null) userInfo.userId else null).toString()
					emitter.onSuccess(hcCredentials)
				} else
					org.reactivestreams.ResponseHelpers.failWith("", emitter)
			}
			18 -> {
				// Clears every UserInfo and UserAddress row, then emits CompletableEmpty.INSTANCE
				// as the success value.
				Delete().from(UserInfo::class.java).execute<UserInfo>()
				Delete().from(UserAddress::class.java).execute<UserAddress>()
				emitter.onSuccess(CompletableEmpty.INSTANCE)
			}
			else -> {
				// Pairs the stored RateFeedBack title with the full QaFeedback list in a new
				// RateFeedBack.
				emitter.onSuccess(RateFeedBack(RateFeedBack.get().title, QaFeedback.getAll()))
			}
		}
	}

	override  fun onComplete(task: Task<Any>) {
		when (kind) {
			0 -> {
				// A failed token task returns without registering anything.
				if (!task.isSuccessful) {
					val exception = task.exception
					if (exception != null) {
						exception.message
					}
					return
				}
				var token: String? = null
				// The cast expects an InstanceIdResult, so a result of another type throws
				// ClassCastException.
				val result = task.result as InstanceIdResult?
				if (result != null)
					token = result.token
				if (token != null) {
					val params = RequestParams()
					params.put("RegistrationId", token)
					params.put("platform", "android")
					val handler = EmptyResponseHandler()
					// Posts the token with platform "android" to PushNotification/RegisterClient
					// through checkLogin, using a handler that takes an empty response.
					PrivoMexRestClient.checkLogin(DeleteOrPostMessageHandler("PushNotification/RegisterClient", params, handler, 1))
				}
			}
			7 -> if (task.isSuccessful) {
				task.result
			}
			else -> if (task.isSuccessful) {
				// For other kinds the result is treated as a device id string; null or empty
				// values leave the stored id unchanged.
				val rc = task.result as String?
				if (rc != null && rc.length != 0) {
					Prefs.putString("PREF_DEVICE_ID", rc)
					// Constants.deviceId is refreshed only after the new value is written to
					// preferences.
					Constants.deviceId = PrefUtils.getDeviceId()
				}
			}
		}
	}

	override fun onClick(sweetAlertDialog: SweetAlertDialog) {
		// Dismisses the dialog and records the dismissal in LocationPreference.dialogDismissed.
		sweetAlertDialog.dismiss()
		LocationPreference.dialogDismissed = true
	}

	/**
	 * Every kind prints the stack trace and nothing else.
	 */
	override fun call(em: Throwable) {
		when (kind) {
			4 -> {
				em.printStackTrace()
			}
			else -> {
				em.printStackTrace()

			}

		}
	}

	override fun accept(em: Any) {
		// Values and errors handed to this consumer are ignored
	}

	override fun onApplyWindowInsets(host: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		// Kinds 1 and 3 pad the left, top and right sides but set the bottom padding to 0 and
		// return CONSUMED. Other kinds pad all four sides and pass the insets on unchanged.
		when (kind) {
			3 -> {
				val params = insets.getInsets(519)
				host.setPadding(params.left, params.top, params.right, 0)
				return WindowInsetsCompat.CONSUMED
			}
			1 -> {
				val params = insets.getInsets(519)
				host.setPadding(params.left, params.top, params.right, 0)
				return WindowInsetsCompat.CONSUMED
			}
			else -> {
				val params = insets.getInsets(519)
				host.setPadding(params.left, params.top, params.right, params.bottom)
				return insets
			}
		}
	}

}
