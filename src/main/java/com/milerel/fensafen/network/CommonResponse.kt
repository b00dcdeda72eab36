/*
 * Has the same shape as BasicResponse, but message is nullable, so callers must handle null.
 */
package com.milerel.fensafen.network

data class CommonResponse(
    val status: Boolean,
    val message: String?
)
