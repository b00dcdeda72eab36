package com.milerel.fensafen.network

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The backend address is a setting: "fensafen.baseUrl" if set, else the local stand-in; apiService
 * is rebuilt when it changes. Callbacks of enqueued calls run on the main looper.
 */
object RetrofitClient {
    var baseUrl: String = System.getProperty("fensafen.baseUrl") ?: "http://127.0.0.1:8080/"
    private var builtFor: String? = null
    private var service: ApiService? = null

    val apiService: ApiService
        @Synchronized get() {
            val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
            if (service == null || builtFor != url) {
                val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
                service = Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService::class.java)
                builtFor = url
            }
            return service!!
        }
}
