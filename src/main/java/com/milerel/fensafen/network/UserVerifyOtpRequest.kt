/*
 * Sends a mobile number and a Firebase token, while upline_code is null when left out.
 */
package com.milerel.fensafen.network

data class UserVerifyOtpRequest(
    val mobile: String,
    val firebaseToken: String,
    val upline_code: String? = null
)
