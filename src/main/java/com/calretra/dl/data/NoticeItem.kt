/*
 * Notice entry where every field has a default, so NoticeItem() builds an unpinned info-level
 * notice with empty text.
 */
package com.calretra.dl.data

data class NoticeItem(
    val id: Long = 0L,
    val title: String = "",
    val body: String = "",
    val level: String = "info",
    val pinned: Boolean = false,
    val showOnLogin: Boolean = false,
    val url: String = "",
    val urlText: String = "",
    val passcode: String = "",
)
