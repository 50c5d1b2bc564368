/*
 * Gives repositories one Retrofit service built on their own OkHttp client, a disposable container
 * and a helper that turns a failed HTTP response into a Throwable. The init block builds the
 * client, then Retrofit, then stores the service, so api and apiInterface hold the same instance.
 * defaultApi comes from a separate AsyncHttpClient.
 */
package com.app.foodmandu.feature.shared.base

import com.app.foodmandu.apiInterface.AsyncHttpClient
import com.app.foodmandu.apiInterface.AsyncHttpClientInterceptor
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.apiInterface.FoodmanduApiInterface
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRepository {

    /**
     * Read from a fresh AsyncHttpClient when the object is built, before init runs, so it is not
     * the service that init creates.
     */
    @JvmField
    val defaultApi: FoodmanduApiInterface = AsyncHttpClient().api
    @JvmField
    val api: FoodmanduApiInterface

    /**
     * The same service as api, under the name the request builders use.
     */
    @JvmField
    val apiInterface: FoodmanduApiInterface?

    @JvmField
    val disposables: CompositeDisposable = CompositeDisposable()

    init {
        val client = AsyncHttpClient()

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        val builder = OkHttpClient().newBuilder()
        // Interceptors run in the order they are added, so the logging interceptor sees the
        // request after AsyncHttpClientInterceptor has handled it.
        builder.addInterceptor(AsyncHttpClientInterceptor())
        builder.addInterceptor(httpLoggingInterceptor)
        builder.connectTimeout(40, TimeUnit.SECONDS)
        builder.readTimeout(40, TimeUnit.SECONDS)
        // Third 40 s timeout, for writing the request body
        builder.writeTimeout(40, TimeUnit.SECONDS)
        val okHttpClient = builder.build()

        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AsyncHttpClient.serverUrl("https://app.example/webapi/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        // The service is stored on the local client and copied to api and apiInterface, so all
        // three point to the same object.
        client.api = retrofit.create(FoodmanduApiInterface::class.java)
        api = client.api
        apiInterface = api
    }

    companion object {
        /**
         * Prefers the message parsed from the body, but status 503, 429 and 500 replace it with
         * fixed texts. For example, a 404 with a parseable body gives Throwable(parsed message).
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createError(statusCode: Int, responseString: String?): Throwable {
            val errMsg: String
            try {
                errMsg = ErrorResponseBuilder.parseErrorMessage(responseString)
            } catch (exception: IOException) {
                // When the body can't be parsed, 500 and 502 throw an IOException instead of
                // returning one, which is why @Throws is declared. Other codes get a fixed
                // message.
                return when (statusCode) {
                    500, 502 -> throw IOException("Internal server error")
                    else -> {
                        exception.printStackTrace()
                        if (statusCode == 503) {
                            Throwable("503")
                        } else if (statusCode == 429) {
                            Throwable("Too Many Calls!")
                        } else {
                            Throwable("Something went wrong. Please try again.")
                        }
                    }
                }
            }

            // 502 is not listed here, so a 502 with a parseable body returns the parsed message.
            return if (statusCode == 503) {
                Throwable("503")
            } else if (statusCode == 429) {
                Throwable("Too Many Calls!")
            } else if (statusCode == 500) {
                Throwable("Internal server error")
            } else {
                Throwable(errMsg)
            }
        }
    }
}
