/*
 * Holds three earning totals, each as a string, beside a status flag.
 */
package com.milerel.fensafen.network

data class EarningAndBalanceResponse(
    val status: Boolean,
    val today_earning: String,
    val weekly_total: String,
    val total_earning: String
)
