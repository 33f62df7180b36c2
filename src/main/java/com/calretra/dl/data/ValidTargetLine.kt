/*
 * Pairs a numbered raw line with its short form and target.
 */
package com.calretra.dl.data

data class ValidTargetLine(
    val lineNo: Int,
    val raw: String,
    val short: String,
    val target: String,
)
