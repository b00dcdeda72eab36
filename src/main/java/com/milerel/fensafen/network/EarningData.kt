/*
 * Holds one payout entry, with its amount and average success rate stored as strings.
 */
package com.milerel.fensafen.network

data class EarningData(
    val payout_date: String,
    val total_amount: String,
    val avg_success_rate: String
)
