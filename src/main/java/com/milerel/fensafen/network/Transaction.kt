/*
 * Each instance is one transaction record, with amount and balance_after kept as strings; the
 * snake_case names match the JSON keys.
 */
package com.milerel.fensafen.network

data class Transaction(
    val type: String,
    val amount: String,
    val balance_after: String,
    val remark: String?,
    val reference_id: String?,
    val utc_id: String?,
    val created_at: String?
)
