/*
 * Reports a target parse: only ok must be given; short, cleaned, code, message, hint, suspectShort
 * and extra have defaults.
 */
package com.calretra.dl.data

data class TargetParseResult(
    val ok: Boolean,
    val short: String = "",
    val cleaned: Boolean = false,
    val code: String = "",
    val message: String = "",
    val hint: String = "",
    val suspectShort: String? = null,
    val extra: String = "",
)
