/*
 * Holds a boolean status and a message string returned for the UPI OTP check.
 */
package com.milerel.fensafen.network

data class UpiVerifyOtpResponse(
    val status: Boolean,
    val message: String
)
