/*
 * Asks for one page of a user's TRC-20 transactions, with page defaulting to 1 and limit to 20
 * when omitted.
 */
package com.milerel.fensafen.network

data class Trc20TransactionRequest(
    val user_id: Int,
    val page: Int = 1,
    val limit: Int = 20
)
