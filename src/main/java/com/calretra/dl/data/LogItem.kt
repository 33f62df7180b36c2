/*
 * Holds one log entry with an id, stage, message and creation-time string, each with a default
 * value.
 */
package com.calretra.dl.data

data class LogItem(
    val id: Long = 0,
    val stage: String = "",
    val message: String = "",
    val createdAt: String = "",
)
