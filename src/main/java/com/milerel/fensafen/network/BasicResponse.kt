/*
 * Pairs a status flag with a message that, unlike CommonResponse, cannot be null.
 */
package com.milerel.fensafen.network

data class BasicResponse(
    val status: Boolean,
    val message: String
)
