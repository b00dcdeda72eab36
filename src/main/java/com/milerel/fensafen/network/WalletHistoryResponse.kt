/*
 * Returns a status flag and a non-null list of DateGroup entries.
 */
package com.milerel.fensafen.network

data class WalletHistoryResponse(
    val status: Boolean,
    val data: List<DateGroup>
)
