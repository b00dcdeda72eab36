/*
 * Carries a status flag; the address, transaction list and paging fields are all nullable, so
 * callers must handle their absence.
 */
package com.milerel.fensafen.network

data class Trc20TransactionsResponse(
    val status: Boolean,
    val tron_address: String?,
    val transactions: List<Trc20Transaction>?,
    val total: Int?,
    val page: Int?,
    val limit: Int?
)
