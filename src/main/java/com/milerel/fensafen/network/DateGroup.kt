/*
 * Groups a list of Transaction values under a single date string.
 */
package com.milerel.fensafen.network

data class DateGroup(
    val date: String,
    val transactions: List<Transaction>
)
