/*
 * Sends a keepalive for the holder's current ticket and asks for fresh download addresses.
 */
package app.download

import com.calretra.dl.download.TicketHolder

suspend fun DownloadViewModel.keepaliveUrlsFetch(st: TicketHolder): List<String>? {
    // For example, a primary "a" and a CDN "a" yield ["a"], while two blank addresses yield null.
    val k = apiClient.keepaliveTicket(st.ticket!!, true)
    // Non-blank, distinct addresses, or null when none are left
    return if (k.ok && k.data != null) listOf(k.data!!.primaryUrl, k.data!!.cdnUrl).filter { !it.isNullOrBlank() }.distinct().takeIf { it.isNotEmpty() } else null
}
