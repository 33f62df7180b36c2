/*
 * Pairs a line number and its raw text with the TargetParseResult from parsing it.
 */
package com.calretra.dl.data

data class InvalidTargetLine(
    val lineNo: Int,
    val raw: String,
    val result: TargetParseResult,
)
