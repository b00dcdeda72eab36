/*
 * Holds one TRC-20 transfer record; the sender address and timestamp may be null, while the other
 * four fields never are.
 */
package com.milerel.fensafen.network

data class Trc20Transaction(
    val txHash: String,
    val amount: Double,
    val fromAddress: String?,
    val status: String,
    val timestamp: String?,
    val createdAt: String
)
