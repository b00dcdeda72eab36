/*
 * Carries version details and a force_update flag, with latest_version and update_url kept as
 * plain strings.
 */
package com.milerel.fensafen.network

data class AppVersionResponse(
    val status: Boolean,
    val latest_version: String,
    val update_url: String,
    val title: String,
    val subtitle: String,
    val note: String,
    val force_update: Boolean
)
