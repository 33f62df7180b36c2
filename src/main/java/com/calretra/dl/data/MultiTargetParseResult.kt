/*
 * Parsed multi-line target input: line total, valid/invalid entries, duplicate count.
 */
package com.calretra.dl.data

data class MultiTargetParseResult(
    val totalLines: Int,
    val valid: List<ValidTargetLine>,
    val invalid: List<InvalidTargetLine>,
    val dupCount: Int,
)
