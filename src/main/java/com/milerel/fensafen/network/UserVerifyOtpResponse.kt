/*
 * Carries the OTP verification result as a token, a user ID and Int status flags, and only
 * tron_address may be null.
 */
package com.milerel.fensafen.network

data class UserVerifyOtpResponse(
    val status: Boolean,
    val message: String,
    val token: String,
    val user_id: Int,             // User ID
    val is_new_user: Int,
    val is_upi_verified: Int,
    val is_payment_verified: Int,
    val earning_mode: Int,
    val tron_address: String? = null,
)
