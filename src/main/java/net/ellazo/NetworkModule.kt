/*
 * Builds one Retrofit instance with Gson conversion and hands out endpoint implementations from
 * it. Its OkHttp client adds identifying headers to each request and logs full bodies.
 */
package net.ellazo

import app.account.AccountStore
import app.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @desc 网络请求入口
 */
object NetworkModule {

    /**
     * Built on first access to NetworkModule. The base URL comes from the wdxy.base_url system
     * property, so the property must be set before then to take effect.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("wdxy.base_url", "https://api.example/"))
        .addConverterFactory(GsonConverterFactory.create())
        .client(createHttpClient())
        .build()

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(HttpLogger()).apply {
            level = HttpLoggingInterceptor.Level.BODY
            // Keep the access token out of the request log.
            redactHeader("Authorization")
        }
    }

    /**
     * Interceptors run in the order added, so the logger sees each request after HeaderInterceptor
     * has added its headers.
     */
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    /**
     * Reads DeviceInfo and AccountStore on every request, so new values apply to the next call.
     * addHeader appends, so a request already carrying one of these names gets a second value.
     */
    class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            requestBuilder.addHeader("Authorization", DeviceInfo.utValue)
            requestBuilder.addHeader("App-Code", "YOUR_APP_CODE")
            requestBuilder.addHeader("OS-Type", "android")
            requestBuilder.addHeader("App-Version", "1")
            requestBuilder.addHeader("Deviceid", DeviceInfo.deviceKey)
            requestBuilder.addHeader("Dun-Deviceid", AccountStore.getDunDeviceId())
            requestBuilder.addHeader("Channel", "yyb".lowercase())
            return chain.proceed(requestBuilder.build())
        }
    }
}
