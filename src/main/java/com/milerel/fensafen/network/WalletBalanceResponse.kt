/*
 * All fields have defaults, so it can be built with no arguments, and balance is text.
 */
package com.milerel.fensafen.network

data class WalletBalanceResponse(
    val status: Boolean = false,
    val balance: String? = null,
    val message: String? = null,
    val tron_address: String? = null
)
