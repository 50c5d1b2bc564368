/*
 * Two request paths share one OkHttpClient. One is the Retrofit interfaces built on BASE_URL. The
 * other is get, post and postJson, which build an OkHttp request by hand, add the stored token and
 * enqueue it. Every URL passes through serverUrl first, so one system property can redirect
 * requests to another server. Calls on service report through DeleteCallback, which reuses deliver
 * and failOnMain. Both paths therefore end in dispatch's split: 2xx to onSuccess, 503 to
 * onServiceUnavailable, anything else to onFailure, with onFinish always after.
 */
package com.app.foodmandu.apiInterface

import android.os.Handler
import android.os.Looper
import com.app.foodmandu.util.Util
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client. [api] is the Retrofit interface of the REST server; the get/post
 * methods serve the older handler-based requests: they run on OkHttp's threads and report to
 * their [AsyncHttpResponseHandler] on the main thread.
 */
class AsyncHttpClient {

    /**
     * Generic calls to a full URL with the Authorization header given by the caller; used where a
     * legacy request needs a DELETE or a cancellable GET.
     */
    interface RestService {
        @DELETE
        fun delete(
            @Header("Authorization") authorization: String,
            @Url url: String,
            @QueryMap params: Map<String, String>
        ): retrofit2.Call<ResponseBody>

        @GET
        fun get(
            @Header("Authorization") authorization: String,
            @Url url: String,
            @QueryMap params: Map<String, String>
        ): retrofit2.Call<ResponseBody>
    }

    /**
     * Tagged calls still running; storing a call under a tag cancels the one it replaces, so only
     * the latest search suggestion request reports back.
     */
    class PendingCalls : HashMap<String, retrofit2.Call<ResponseBody>?>() {
        /**
         * super.put returns the call stored before. Storing the same call again does not cancel
         * it, and remove is not overridden, so removing never cancels. For example, put("q", c1)
         * then put("q", c2) cancels c1 and returns it.
         */
        override fun put(key: String, value: retrofit2.Call<ResponseBody>?): retrofit2.Call<ResponseBody>? {
            val previous = super.put(key, value)
            if (previous != null && previous !== value) {
                previous.cancel()
            }
            return previous
        }
    }

    /**
     * serverUrl is applied to BASE_URL only when an instance is built, so setting the property
     * later does not move that instance's Retrofit calls. The path /webapi/ is kept.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(serverUrl(BASE_URL))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Being a var, it can be replaced after construction; service is created separately and keeps
     * the original Retrofit.
     */
    var api: FoodmanduApiInterface = retrofit.create(FoodmanduApiInterface::class.java)

    val service: RestService = retrofit.create(RestService::class.java)

    val pending = PendingCalls()

    /** The tagged calls still running, under the name the search screen uses. */
    val calls: PendingCalls
        get() = pending

    /** A GET with the parameters as its query string. */
    fun get(responseHandler: AsyncHttpResponseHandler, params: RequestParams, url: String) {
        // An unparsable URL is reported to the handler as a failure with status 0 on the main
        // thread, not thrown to the caller.
        val httpUrl = serverUrl(url).toHttpUrlOrNull()
        if (httpUrl == null) {
            failOnMain(responseHandler, IOException("Bad URL: $url"))
            return
        }
        val builder = httpUrl.newBuilder()
        for ((key, value) in params.urlParams) {
            builder.addQueryParameter(key, value)
        }
        send(authorized(Request.Builder().url(builder.build())).get().build(), responseHandler)
    }

    /**
     * A POST of the parameters: a JSON object when contentType is application/json, otherwise a
     * form body.
     */
    fun post(url: String, params: RequestParams, contentType: String?, responseHandler: AsyncHttpResponseHandler) {
        // Any contentType containing "json", such as "application/json; charset=utf-8", selects
        // JSON. Null or any other value sends a form body.
        val body = if (contentType != null && contentType.contains("json")) {
            // The params map holds strings, so every JSON value is a string; for example Id=5 is
            // sent as {"Id":"5"}.
            JSONObject(params.urlParams as Map<*, *>).toString().toRequestBody(JSON)
        } else {
            val form = FormBody.Builder()
            for ((key, value) in params.urlParams) {
                form.add(key, value)
            }
            form.build()
        }
        send(authorized(Request.Builder().url(serverUrl(url))).post(body).build(), responseHandler)
    }

    /** A POST of any object as its Gson JSON form. */
    fun postJson(url: String, data: Any?, responseHandler: AsyncHttpResponseHandler) {
        // A String is sent as it is, taken to be JSON already. Anything else, null included, goes
        // through Gson, and null becomes the text null.
        val json = if (data is String) data else Gson().toJson(data)
        // Only postJson trims the URL before use.
        send(authorized(Request.Builder().url(serverUrl(url.trim()))).post(json.toRequestBody(JSON)).build(), responseHandler)
    }

    /** Delivers a Retrofit answer of [service] to a legacy handler on the main thread. */
    fun deliver(responseHandler: AsyncHttpResponseHandler, code: Int, body: ByteArray?) {
        // dispatch and onFinish run in the same main-thread task, so onFinish always comes right
        // after the outcome callback.
        runOnMain {
            dispatch(responseHandler, code, body)
            responseHandler.onFinish()
        }
    }

    /** Reports a request that got no answer to a legacy handler on the main thread. */
    fun failOnMain(responseHandler: AsyncHttpResponseHandler, throwable: Throwable) {
        // Used for connection failures, body read failures and bad URLs alike, so only the
        // throwable tells them apart.
        runOnMain {
            responseHandler.onFailure(0, null, throwable)
            responseHandler.onFinish()
        }
    }

    private fun authorized(builder: Request.Builder): Request.Builder {
        val token = Util.getAccessToken()
        // With no stored token, the Authorization header is omitted. A missing token type defaults
        // to bearer, giving for example "bearer abc".
        if (!token.isNullOrEmpty()) {
            builder.header("Authorization", (Util.getTokenType() ?: "bearer") + " " + token)
        }
        // header replaces any earlier value rather than adding one, so Accept appears once.
        return builder.header("Accept", "application/json")
    }

    private fun send(request: Request, responseHandler: AsyncHttpResponseHandler) {
        // enqueue runs on OkHttp's dispatcher threads, and these callbacks arrive there; that is
        // why results go through failOnMain and deliver.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                failOnMain(responseHandler, e)
            }

            override fun onResponse(call: Call, response: Response) {
                val bytes = try {
                    // use closes the response even if reading throws. The whole body is read here,
                    // so the handler only gets bytes and never the stream.
                    response.use { it.body?.bytes() }
                } catch (e: IOException) {
                    // A read failure is reported with status 0, even though a status had arrived.
                    failOnMain(responseHandler, e)
                    return
                }
                deliver(responseHandler, response.code, bytes)
            }
        })
    }

    private fun dispatch(responseHandler: AsyncHttpResponseHandler, code: Int, body: ByteArray?) {
        // Kotlin's String(ByteArray) decodes as UTF-8. A null body stays null.
        val text = body?.let { String(it) }
        when {
            // The raw bytes go on, and requestId receives the status code, for example 201.
            code in 200..299 -> responseHandler.onSuccess(body, code)
            // A 503 passes the body text, or "" when there is none, and never reaches onFailure.
            code == 503 -> responseHandler.onServiceUnavailable(text ?: "")
            else -> {
                val message = try {
                    // For example, a 400 with body {"Message":"Invalid code"} gives "Invalid
                    // code". An empty, non-JSON or messageless body gives the fixed retry text.
                    ErrorResponseBuilder.parseErrorMessage(text)
                } catch (e: IOException) {
                    "Something went wrong. Please try again."
                }
                // The raw text goes along too, so a handler can read fields the parser ignores.
                responseHandler.onFailure(code, text, Throwable(message))
            }
        }
    }

    companion object {
        /** The REST server the app is built for. */
        const val BASE_URL = "https://app.example/webapi/"

        /**
         * When set (for example http://127.0.0.1:8080/webapi/), requests go to this server's scheme,
         * host and port instead of the one in the URL; the path stays as it is.
         */
        const val SERVER_URL_PROPERTY = "app.server.url"

        private val JSON = "application/json; charset=utf-8".toMediaType()

        /**
         * Lazy, so the main looper's Handler is created only when a background callback first
         * needs it.
         */
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * One client per process, shared by every AsyncHttpClient instance and its Retrofit. The
         * 40 seconds apply separately to connecting, to each read and to each write.
         */
        private val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .build()
        }

        /**
         * The URL to call: unchanged unless [SERVER_URL_PROPERTY] names another server, whose
         * scheme, host and port then replace the URL's own.
         */
        @JvmStatic
        fun serverUrl(url: String): String {
            val override = System.getProperty(SERVER_URL_PROPERTY)?.toHttpUrlOrNull() ?: return url
            // A URL that does not parse, such as a relative path, is returned unchanged.
            val original = url.toHttpUrlOrNull() ?: return url
            return original.newBuilder()
                .scheme(override.scheme)
                .host(override.host)
                .port(override.port)
                .build()
                .toString()
        }

        @JvmStatic
        fun runOnMain(action: () -> Unit) {
            // On the main thread the action runs at once, before this returns. From any other
            // thread it is posted and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
        }
    }
}
