/*
 * Carries a status flag with a list of UPI entries and a message, both of which may be null.
 */
package com.milerel.fensafen.network

data class UserUpiResponse(
    val status: Boolean,
    val data: List<UserUpiModel>?,
    val message: String?
)
