/*
 * Holds version strings, an Android download URL and notes, all defaulting to empty.
 */
package com.calretra.dl.data

data class VersionResponse(
    val clientVersion: String = "",
    val androidVersion: String = "",
    val androidDownloadUrl: String = "",
    val minVersion: String = "",
    val notes: String = "",
)
