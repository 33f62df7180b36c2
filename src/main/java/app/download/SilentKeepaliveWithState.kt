/*
 * Sends a keepalive for the holder's current ticket, discarding the result.
 */
package app.download

import com.calretra.dl.download.TicketHolder

suspend fun DownloadViewModel.silentKeepaliveWithState(st: TicketHolder) {
    apiClient.keepaliveTicket(st.ticket!!, false)
}
