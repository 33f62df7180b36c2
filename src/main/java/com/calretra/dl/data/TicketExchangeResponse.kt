/*
 * Carries a ticket exchange result (task, object, save name, size, hash, URLs and expiry), with
 * every field defaulting to zero or empty.
 */
package com.calretra.dl.data

data class TicketExchangeResponse(
    val taskId: Long = 0L,
    val r2ObjectId: String = "",
    val saveName: String = "",
    val expectedSize: Long = 0L,
    val sha256: String = "",
    val primaryUrl: String = "",
    val cdnUrl: String = "",
    val cdnHost: String = "",
    val expiresAt: String = "",
    val leaseUntil: String = "",
)
