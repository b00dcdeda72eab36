package com.milerel.fensafen.network

/**
 * Bundles the user id, mobile, OTP and token, all non-null; Gson writes userId under the key
 * user_id and token under firebaseToken.
 */
data class UpiVerifyOtpRequest(
    @com.google.gson.annotations.SerializedName("user_id") val userId: Int,
    val mobile: String,
    val otp: String,
    @com.google.gson.annotations.SerializedName("firebaseToken") val token: String
)
