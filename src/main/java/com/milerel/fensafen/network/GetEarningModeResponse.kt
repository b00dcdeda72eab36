/*
 * Pairs a status flag with an earning mode stored as an Int.
 */
package com.milerel.fensafen.network

data class GetEarningModeResponse(
    val status: Boolean,
    val earning_mode: Int
)
