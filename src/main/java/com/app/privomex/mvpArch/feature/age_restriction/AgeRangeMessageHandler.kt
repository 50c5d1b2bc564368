/*
 * A Handler.Callback whose behavior is fixed by the branch number it is built with. Each branch
 * casts the two untyped constructor values to the types it expects, so a branch paired with the
 * wrong objects throws ClassCastException. Branch 0 finishes an age-range submission and the last
 * branch builds and sends a cancel-tip request; both ignore the message. Branches 1, 2, 3 and 5
 * act on msg.what, while branch 4 only relays a waiting message back into another callback as a
 * retry.
 */
package com.app.foodmandu.mvpArch.feature.age_restriction

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.request.CancelTipRequest
import com.app.foodmandu.mvpArch.feature.cart.cancelTip.CancelTipDialogFragment
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.schedulersIoToMain
import com.app.foodmandu.util.prefs.Prefs
import io.reactivex.SingleEmitter

// Handler callbacks keyed by branch; for the request branches, what == 1 sends,
// 2 retries after a delay and 4 refreshes a Google login token first.
internal class AgeRangeMessageHandler(
    private val first: Any,
    private val second: Any,
    private val branch: Int,
) : Handler.Callback {
    /**
     * Every path returns false, so a Handler that owns this callback still runs its own
     * handleMessage afterwards.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (branch) {
            0 -> {
                val fragment = first as AgeRangeBottomSheetFragment
                val uiState = second as AgeRangeUIState

                val completedRange = uiState.selectedAgeRange
                val is18Plus = uiState.isUser18Plus
                // The range and 18+ flag come from the UI state captured when this callback was
                // built, not from the view model's current state.
                fragment.completeSubmission(completedRange, is18Plus)
            }
            1 -> {
                val params = first as RequestParams
                val handler = second as AsyncHttpResponseHandler

                val what = msg.what
                if (what == 1) {
                    val requestUrl = "https://api.example/webapi/api/" + "WC2018/AddMatchPredictions"
                    PrivoMexRestClient.httpClient.post(requestUrl, params, "", handler)
                    // Returning here keeps an immediate send from also reaching the retry checks
                    // below.
                    return false
                }
                if (what == 2) {
                    // The no-argument Handler binds to the calling thread's Looper, so this retry
                    // needs a thread that has one.
                    Handler().postDelayed({
                        PrivoMexRestClient.post1(params, handler)
                    }, 500)
                } else if (what == 4 && Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                    // The lambda given to the token task resends the same params with the same
                    // response handler.
                    PrivoMexRestClient.GetAccessTokenTask(null) {
                        PrivoMexRestClient.post1(params, handler)
                    }.execute()
                }
            }
            2 -> {
                val postParams = first as RequestParams
                val handler = second as AsyncHttpResponseHandler

                val what = msg.what
                if (what == 1) {
                    val requestUrl = "https://api.example/webapi/api/v2/" + "ShoppingCart/Item"
                    // Unlike branch 1, this sends with a JSON content type.
                    PrivoMexRestClient.httpClient.post(requestUrl, postParams, "application/json", handler)
                    return false
                }
                if (what == 2) {
                    Handler().postDelayed({
                        PrivoMexRestClient.postJson(postParams, handler)
                    }, 500)
                } else if (what == 4 && Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                    val lastUser = Util.getSocialLogin()
                    // The !! throws NullPointerException when no social login is stored, before
                    // the token task starts.
                    lastUser!!.token
                    PrivoMexRestClient.GetAccessTokenTask(null) {
                        PrivoMexRestClient.postJson(postParams, handler)
                    }.execute()
                }
            }
            3 -> {
                // The body is left untyped and handed to postJson unchanged.
                val postdata = first
                val handler = second as AsyncHttpResponseHandler

                val what = msg.what
                if (what == 1) {
                    // The path string is appended to the base URL as is.
                    val url = "https://api.example/webapi/api/v2/" + "order/UpdateCancelTipReasons"
                    PrivoMexRestClient.httpClient.postJson(url, postdata, handler)
                    return false
                }
                if (what == 2) {
                    Handler().postDelayed({
                        PrivoMexRestClient.postJson(postdata, handler)
                    }, 500)
                } else if (what == 4 && Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                    val lastUser = Util.getSocialLogin()
                    lastUser!!.token
                    PrivoMexRestClient.GetAccessTokenTask(null) {
                        PrivoMexRestClient.postJson(postdata, handler)
                    }.execute()
                }
            }
            4 -> {
                // Forwards the pending message as a retry once the token state is 3
                val pendingMessage = first as Message
                val callback = second as Handler.Callback

                // Only a message with what == 3 releases the pending message; other values are
                // ignored.
                if (msg.what == 3) {
                    // Rewriting what to 2 makes the target callback take its delayed-retry path; a
                    // branch-1 callback, for example, then calls post1 500 ms later.
                    pendingMessage.what = 2
                    callback.handleMessage(pendingMessage)
                }
            }
            5 -> {
                // Unchecked cast; the emitter must be a SingleEmitter for a String.
                val emitter = this.first as SingleEmitter<String>
                val context = second as Context

                val what = msg.what
                if (what == 1) {
                    // Emits the token type, a space and the access token, so type "Bearer" and
                    // token "x1" give "Bearer x1".
                    emitter.onSuccess(Util.getTokenType() + " " + Util.getAccessToken())
                    return false
                }
                if (what == 2) {
                    // The token single may be subscribed off the main thread, so the retry is
                    // posted to the main looper; it checks the session again for this emitter.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Passing this callback reuses the same emitter and context for the next
                        // check.
                        PrivoMexRestClient.checkGuestLogin(this)
                    }, 500)
                } else if (what == 4 && Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                    // Unlike branches 1 to 3, this branch gives the token task a Context.
                    PrivoMexRestClient.GetAccessTokenTask(context) {
                        emitter.onSuccess(Util.getTokenType() + " " + Util.getAccessToken())
                    }.execute()
                }
            }
            else -> {
                val fragment = first as CancelTipDialogFragment
                val filteredFeedback = second as List<CancelTipFeedback>

                // Without a presenter nothing is sent.
                val presenter = fragment.presenter ?: return false

                val orderId = fragment.orderId
                // Null when the binding or input is gone, and the request then carries a null
                // comment.
                val additionalNote = fragment.binding?.commentInput?.text?.toString()
                val authProfile = presenter.interactor

                // Comma-separated feedback ids
                var feedbacks: String? = ""
                // Feedback ids 3, 7 and 9 give "3,7,9": the loop adds "3," and "7,", then the last
                // id is added with no comma. A single id 5 gives "5", and an empty list leaves "".
                if (filteredFeedback.isNotEmpty()) {
                    for (i in 0 until filteredFeedback.size - 1) {
                        feedbacks = feedbacks?.plus("${filteredFeedback[i].fid},")
                    }
                    feedbacks = feedbacks?.plus("${filteredFeedback.last().fid}")
                }
                val requestBody = CancelTipRequest(
                    orderId = orderId,
                    feedback = feedbacks,
                    comment = additionalNote
                )

                // If sendCancelTip returns null, nothing is subscribed, and the subscription is
                // never stored for disposal.
                authProfile.sendCancelTip(requestBody)
                    ?.schedulersIoToMain()
                    ?.subscribe({
                        presenter.callBack.showMessage(it)
                    }, { presenter.callBack.showErrorMessage(it) })

                return false
            }
        }
        // Reached by branches 0 and 4, and by branches 1, 2, 3 and 5 when what is not 1.
        return false
    }
}
