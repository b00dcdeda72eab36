/*
 * This is the body of api/payment-status, and is_payment_verified arrives as an Int rather than a
 * Boolean.
 */
package com.milerel.fensafen.network

data class PaymentStatusResponse(
    val status: Boolean,
    val is_payment_verified: Int
)
