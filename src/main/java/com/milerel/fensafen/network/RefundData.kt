/*
 * Each item is one refund from api/refunds; the property names double as JSON keys, and only id
 * and refund_status are non-null.
 */
package com.milerel.fensafen.network

data class RefundData(
    val id: String,
    val refund_status: String,
    val payment_screenshot_url: String?,
    val refund_created_at: String?,
    val payment_received_at: String?,
    val receiving_upi: String?,
    val receiving_bank_account: String?,
    val ifsc_code: String?,
    val refund_amount: String?,
    val payment_utr: String?,
    val payer_upi: String?
)
