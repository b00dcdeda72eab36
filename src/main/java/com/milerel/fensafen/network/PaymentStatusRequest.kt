/*
 * Carries only the user id, as an Int, with no default value.
 */
package com.milerel.fensafen.network

data class PaymentStatusRequest(
    val user_id: Int
)
