/*
 * Holds keepalive reply fields, all defaulting to empty strings or false, so a no-argument
 * instance is valid.
 */
package com.calretra.dl.data

data class KeepaliveResponse(
    val leaseUntil: String = "",
    val debounced: Boolean = false,
    val primaryUrl: String = "",
    val cdnUrl: String = "",
    val expiresAt: String = "",
)
