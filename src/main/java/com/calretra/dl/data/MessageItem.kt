/*
 * One message entry; level defaults to info, unread, with empty link fields.
 */
package com.calretra.dl.data

data class MessageItem(
    val id: Long,
    val title: String,
    val body: String,
    val createdAt: String,
    val level: String = "info",
    val read: Boolean = false,
    val url: String = "",
    val urlText: String = "",
)
