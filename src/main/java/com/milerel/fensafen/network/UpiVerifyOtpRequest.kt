package com.milerel.fensafen.network

/**
 * All four fields are non-null, so each must be supplied to construct it.
 */
data class UpiVerifyOtpRequest(
    val user_id: Int,
    val mobile: String,
    val upi_id: String,
    val firebaseToken: String
)
