/*
 * Holds a browser download link, its fallback, the file name, size and limits, with every field
 * defaulted.
 */
package com.calretra.dl.data

data class BrowserDownloadResponse(
    val url: String = "",
    val fallbackUrl: String = "",
    val saveName: String = "",
    val sizeBytes: Long = 0L,
    val recommendedMaxMb: Int = 200,
    val overRecommended: Boolean = false,
    val expiresInMin: Int = 30,
)
