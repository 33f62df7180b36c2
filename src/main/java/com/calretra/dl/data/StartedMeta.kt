/*
 * Groups start details: method, defaulting to "native", fileId, fileName, an interrupted flag and
 * ts.
 */
package com.calretra.dl.data

data class StartedMeta(
    val method: String = "native",
    val fileId: String = "",
    val fileName: String = "",
    val interrupted: Boolean = false,
    val ts: Long = 0,
)
