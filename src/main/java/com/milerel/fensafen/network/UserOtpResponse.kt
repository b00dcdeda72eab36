package com.milerel.fensafen.network

/**
 * Holds a boolean status and a message string, both declared non-nullable in Kotlin.
 */
data class UserOtpResponse(
    val status: Boolean,
    val message: String
)
