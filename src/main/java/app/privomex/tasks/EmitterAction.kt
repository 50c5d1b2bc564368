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
import com.app.foodmandu.util.responseHandler.EmptyResponseHandlerResponseHandler1
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphRequestBatch
import com.facebook.UserSettingsManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.internal.e_2
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import app.network.handlers.DeleteOrPostMessageHandler
import instrument.InstrumentCallback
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

/**
 * Each interface method branches on kind, so one instance serves whichever callback its kind
 * selects. Kinds that a method does not list fall through to its else branch.
 */
class EmitterAction(val kind:Int):SingleOnSubscribe<Any>,OnCompleteListener<Any>,OnApplyWindowInsetsListener,
   Action1<Throwable>, SweetAlertDialog.OnSweetClickListener,FeatureManager.Callback,Consumer<Any> {

	/**
	 * The target is discarded and only kind is kept.
	 */
	constructor(target: Any?, kind: Int) : this(kind)

   override fun subscribe(emitter: SingleEmitter<Any>) {
		when (kind) {
			13 -> {
				emitter.onSuccess( StoreConfig.get())
			}
			14 -> {
				val appInfo = AppInfo.getAll()
				if (appInfo == null || appInfo.isEmpty())
					// A null or empty table fails the Single instead of emitting, so callers never
					// receive a null AppInfo.
					org.reactivestreams.a_2.c("Something went wrong. Please try again.", emitter)
				else
					emitter.onSuccess(appInfo[0])
			}
			15 -> {
				try {
					val deliverySchedules = Select().from(DeliverySchedule::class.java).execute<DeliverySchedule>()
					if (deliverySchedules != null && !deliverySchedules.isEmpty()) {
						for (deliverySchedule in deliverySchedules) {
							deliverySchedule.delete()
						}
					}
					// Success is signalled even when there was nothing to delete.
					emitter.onSuccess("")
				} catch (e: Exception) {
					e.printStackTrace()
					// The cause is only printed; subscribers get an error with an empty message.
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
					// With no stored user, this stores the four-character string "null", because
					// toString on a null value yields that text.
					hcCredentials.userId = (if (userInfo != null) userInfo.userId else null).toString()
					emitter.onSuccess(hcCredentials)
				} else
					org.reactivestreams.a_2.c("", emitter)
			}
			18 -> {
				// Both tables are cleared before success is emitted, so subscribers run after the
				// rows are gone.
				Delete().from(UserInfo::class.java).execute<UserInfo>()
				Delete().from(UserAddress::class.java).execute<UserAddress>()
				emitter.onSuccess(CompletableEmpty.INSTANCE)
			}
			else -> {
				// Any kind not listed above builds the feedback object.
				emitter.onSuccess(RateFeedBack(RateFeedBack.get().title, QaFeedback.getAll()))
			}
		}
	}

	override  fun onComplete(task: Task<Any>) {
		when (kind) {
			0 -> {
				// On failure nothing is registered with the server.
				if (!task.isSuccessful) {
					val exception = task.exception
					if (exception != null) {
						exception.message
					}
					return
				}
				var token: String? = null
				val result = task.result as InstanceIdResult?
				if (result != null)
					token = result.a()
				if (token != null) {
					val params = RequestParams()
					params.put("RegistrationId", token)
					params.put("platform", "android")
					val handler = EmptyResponseHandlerResponseHandler1()
					PrivoMexRestClient.checkLogin(DeleteOrPostMessageHandler("PushNotification/RegisterClient", params, handler, 1))
				}
			}
			7 -> if (task.isSuccessful) {
				task.result
			}
			else -> if (task.isSuccessful) {
				// An empty id is ignored so a stored device id is never blanked.
				val rc = task.result as String?
				if (rc != null && rc.length != 0) {
					// The preference must be written first, because the next line reads the id
					// back through PrefUtils.
					Prefs.putString("PREF_DEVICE_ID", rc)
					Constants.deviceId = PrefUtils.getDeviceId()
				}
			}
		}
	}

	override fun onClick(sweetAlertDialog: SweetAlertDialog) {
		sweetAlertDialog.dismiss()
		LocationPreference.dialogDismissed = true
	}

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

	override fun onCompleted(isEnabled: Boolean) {
		when (kind) {
			9->{
				if (isEnabled) {
					// Holding this lock keeps two callers from both seeing no handler and
					// installing two.
					synchronized(CrashHandler.b) {
						if (UserSettingsManager.c()) {
							CrashHandler.Companion.a()
						}
						if (CrashHandler.c != null) {
							Log.w("com.facebook.internal.instrument.crashreport.CrashHandler", "Already enabled!")
						} else {
							// The previous default handler is passed to the new one, which keeps
							// it in the chain.
							val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
							val crashHandler = CrashHandler(defaultHandler)
							CrashHandler.c = crashHandler
							Thread.setDefaultUncaughtExceptionHandler(crashHandler)
						}
					}

					if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
						ExceptionAnalyzer.a = true
						if (UserSettingsManager.c() && !Utility.x()) {
							val tree = InstrumentUtility.b()
							// A missing directory or a failed listing both become an empty array,
							// so the loop simply does nothing.
							val files: Array<File> = if (tree == null) emptyArray() else tree.listFiles(e_2(7)) ?: emptyArray()
							val requests: MutableList<GraphRequest> = ArrayList()
							for (file in files) {
								val data = InstrumentData.Builder.c(file)
								if (data.a()) {
									val payload = JSONObject()
									try {
										payload.put("crash_shield", data.toString())
										requests.add(GraphRequest.newPostRequest(null,
											String.format("%s/instruments", FacebookSdk.b()), payload,
											InstrumentCallback(data, 0)))
									} catch (e: JSONException) {
										// Reports that cannot be serialized are skipped
									}
								}
							}

							// No network call is made when there is nothing to report.
							if (!requests.isEmpty()) {
								val batch = GraphRequestBatch(requests)
								Validate.e(batch)
								GraphRequestAsyncTask(batch).executeOnExecutor(FacebookSdk.e())
							}
						}
						// This flag is set even when the upload was skipped.
						CrashShieldHandler.b = true
					}

					FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)
				}
			}
			10->{
				if (isEnabled) {
					if (UserSettingsManager.c() && !Utility.x()) {
						val tree = InstrumentUtility.b()
						val files: Array<File> = if (tree == null) emptyArray() else tree.listFiles(e_2(8))
						val errorReportData : MutableList<ErrorReportData> = ArrayList()
						for (f in files) {
							val load = ErrorReportData()
							val name = f.name
							load.filename = name
							val stacktrace = InstrumentUtility.e(name)
							if (stacktrace != null) {
								load.timestamp = stacktrace.optLong("timestamp", 0)
								load.errorMessage = stacktrace.optString("error_message", null)
							}

							// Files without a readable stack trace keep a null timestamp and are
							// dropped.
							if (load.errorMessage != null && load.timestamp != null) {
								errorReportData.add(load)
							}
						}

						// Sort, then send at most 1000 reports
						errorReportData.sortWith(androidx.compose.ui.node.a_2(7))
						val errorReport = JSONArray()
						// The list is sorted before trimming, so with 1500 valid reports only the
						// first 1000 in sort order are sent.
						for (i in 0 until min(errorReportData.size, 1000)) {
							errorReport.put(errorReportData[i])
						}
						InstrumentUtility.f(
							"error_reports",
							errorReport,
							InstrumentCallback(errorReportData, 1))
					}
				}
			}
			else->{
				if (isEnabled) {
					synchronized(ANRHandler::class.java) {
						if (!CrashShieldHandler.b(ANRHandler::class.java)) {
							try {
								// Start ANR detection only once
								if (!ANRHandler.a.getAndSet(true)) {
									if (UserSettingsManager.c()) {
										ANRHandler.a()
									}
									if (!CrashShieldHandler.b(ANRDetector::class.java)) {
										try {
											// The first check runs immediately, then every 500 ms.
											ANRDetector.b.scheduleWithFixedDelay(ANRDetector.d, 0L, 500L, TimeUnit.MILLISECONDS)
										} catch (e: Throwable) {
											CrashShieldHandler.a(ANRDetector::class.java, e)
										}
									}
								}
							} catch (e: Throwable) {
								CrashShieldHandler.a(ANRHandler::class.java, e)
							}
						}
					}
				}
			}

		}
	}

	override fun onApplyWindowInsets(host: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		when (kind) {
			3 -> {
				val params = insets.getInsets(519)
				// Bottom padding is left at zero and the insets are consumed, so child views
				// receive none.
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
				// All four sides are padded and the insets pass on unchanged to children.
				host.setPadding(params.left, params.top, params.right, params.bottom)
				return insets
			}
		}
	}

}
