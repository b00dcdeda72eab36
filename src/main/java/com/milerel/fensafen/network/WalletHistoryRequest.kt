/*
 * Asks for one user's wallet history, and both date bounds are null when left out.
 */
package com.milerel.fensafen.network

data class WalletHistoryRequest(
    val user_id: Int,
    val from_date: String? = null,
    val to_date: String? = null
)
