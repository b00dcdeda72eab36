package com.milerel.fensafen.network

/**
 * Wraps only the mobile number, a non-null string, for an OTP request.
 */
data class UserOtpRequest(
    val mobile: String
)
