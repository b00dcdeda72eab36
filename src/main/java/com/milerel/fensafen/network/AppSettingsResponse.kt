/*
 * Holds the settings values as strings; usdt_deposit is nullable and defaults to null when no
 * value is given to the constructor.
 */
package com.milerel.fensafen.network

data class AppSettingsResponse(
    val status: Boolean,
    val usdt_rate: String,
    val transfer_link: String,
    val transfer_qr: String,
    val usdt_deposit: UsdtDepositInfo? = null
)
