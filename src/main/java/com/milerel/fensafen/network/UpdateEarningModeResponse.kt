/*
 * Reports a success flag and a message, along with the earning mode as an integer.
 */
package com.milerel.fensafen.network

data class UpdateEarningModeResponse(
    val status: Boolean,
    val message: String,
    val earning_mode: Int
)
