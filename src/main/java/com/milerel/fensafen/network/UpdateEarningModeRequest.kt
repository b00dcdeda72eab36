/*
 * Pairs a user id with an earning mode value, both carried as plain integers.
 */
package com.milerel.fensafen.network

data class UpdateEarningModeRequest(
    val user_id: Int,
    val earning_mode: Int
)
