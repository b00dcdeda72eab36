package com.milerel.fensafen.network

/**
 * Describes deposit details as four non-null strings, including min_deposit, which is kept as text
 * rather than a number.
 */
data class UsdtDepositInfo(
    val network: String,
    val token: String,
    val min_deposit: String,
    val note: String
)
