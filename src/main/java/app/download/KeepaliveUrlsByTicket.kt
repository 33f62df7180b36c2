/*
 * Sends a keepalive for a ticket given directly and returns its fresh addresses.
 */
package app.download

suspend fun DownloadViewModel.keepaliveUrlsByTicket(ticket: String): List<String>? {
    // Returns null if the call fails or carries no data.
    val k = apiClient.keepaliveTicket(ticket, true)
    // Non-blank, distinct addresses, or null when none are left
    return if (k.ok && k.data != null) listOf(k.data!!.primaryUrl, k.data!!.cdnUrl).filter { !it.isNullOrBlank() }.distinct().takeIf { it.isNotEmpty() } else null
}
