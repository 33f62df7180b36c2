/*
 * Renews the ticket held in holder and returns its non-blank, de-duplicated download URLs.
 */
package app.download

import kotlin.jvm.internal.Ref

/** Fetches fresh download URLs for an existing ticket; null when there are none. */
internal suspend fun FetchKeepaliveUrls(host: DownloadViewModel, holder: Ref.ObjectRef<String>): List<String>? {
    val r = host.apiClient.keepaliveTicket(holder.element, refreshUrl = true)
    val d = r.data
    return if (r.ok && d != null) {
        // The primary URL comes first; if it equals the CDN URL only one copy is kept, and two
        // blanks give null.
        listOf(d.primaryUrl, d.cdnUrl).filter { it.isNotBlank() }.distinct().ifEmpty { null }
    } else {
        null
    }
}
