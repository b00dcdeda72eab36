/*
 * Only user_id is required; the UPI id and both date bounds default to null.
 */
package com.milerel.fensafen.network

data class EarningRequest(
    val user_id: Int,
    val upi_id: String? = null,
    val from_date: String? = null,
    val to_date: String? = null
)
