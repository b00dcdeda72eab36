/*
 * These are the backend endpoints for Retrofit, and each path is resolved against the base URL the
 * client was built with. Methods that return Call are run or enqueued by the caller. Suspend
 * methods return a Response inside a coroutine, so the caller checks isSuccessful and the body
 * itself. Most endpoints POST a body serialized by the converter; getAppSettings and getAppVersion
 * are bodiless GETs, and uploadRefundProof sends multipart parts.
 */
package com.milerel.fensafen.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    @POST("api/earning-balance")
    fun getEarningBalance(@Body body: HashMap<String, Any>): Call<EarningAndBalanceResponse>

    @POST("api/wallet-balance")
    fun getWalletBalance(@Body body: HashMap<String, Any>): Call<WalletBalanceResponse>

    @POST("api/earning-mode/update")
    fun updateEarningMode(@Body request: UpdateEarningModeRequest): Call<UpdateEarningModeResponse>

    @POST("api/wallet-history")
    fun getWalletHistory(@Body request: WalletHistoryRequest): Call<WalletHistoryResponse>

    /**
     * The body map is typed as String to Int, so only integer values can be sent.
     */
    @POST("api/upi-list")
    fun getUserUpiList(@Body body: Map<String, Int>): Call<UserUpiResponse>

    @POST("api/earnings")
    suspend fun getEarningData(@Body request: EarningRequest): Response<EarningResponse>

    @POST("api/earning-mode")
    suspend fun getEarningMode(@Body body: Map<String, Int>): Response<GetEarningModeResponse>

    @GET("api/app-settings")
    suspend fun getAppSettings(): Response<AppSettingsResponse>

    /**
     * refund_id is sent as a named text part, and the screenshot part carries its own name and
     * file headers.
     */
    @Multipart
    @POST("api/refunds/upload-proof")
    suspend fun uploadRefundProof(
        @Part("refund_id") refundId: RequestBody,
        @Part screenshot: MultipartBody.Part
    ): Response<CommonResponse>

    @POST("api/upi/verify-otp")
    fun verifyUpiOtp(@Body request: UpiVerifyOtpRequest): Call<UpiVerifyOtpResponse>

    @POST("api/user/verify-otp")
    fun verifyUserOtp(@Body request: UserVerifyOtpRequest): Call<UserVerifyOtpResponse>

    /**
     * The response body is left untyped as Any.
     */
    @POST("api/user/send-otp")
    fun sendUserOtp(@Body request: UserOtpRequest): Call<Any>

    @GET("api/app-version")
    fun getAppVersion(): Call<AppVersionResponse>

    @POST("api/refunds")
    fun getRefunds(@Body body: HashMap<String, Any>): Call<RefundResponse>

    @POST("api/payment-status")
    fun getPaymentStatus(@Body request: PaymentStatusRequest): Call<PaymentStatusResponse>
}
