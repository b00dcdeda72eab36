/*
 * Holds one UPI entry for a mobile number, and only is_active can be changed after creation.
 */
package com.milerel.fensafen.network

data class UserUpiModel(
    val id: Int,
    val mobile: String,
    val upi_id: String,
    val is_verified: Int,
    var is_active: Int,
    val created_at: String
)
