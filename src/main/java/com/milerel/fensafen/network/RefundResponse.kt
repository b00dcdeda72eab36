/*
 * This is the body of api/refunds: a Boolean status and the list of refunds.
 */
package com.milerel.fensafen.network

data class RefundResponse(
    val status: Boolean,
    val data: List<RefundData>
)
