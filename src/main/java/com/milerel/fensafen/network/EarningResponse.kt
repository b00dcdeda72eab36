/*
 * Wraps a status flag together with a list of EarningData entries.
 */
package com.milerel.fensafen.network

data class EarningResponse(
    val status: Boolean,
    val data: List<EarningData>
)
