/*
 * Sends a keepalive for a ticket given directly, discarding the result.
 */
package app.download

suspend fun DownloadViewModel.silentKeepaliveTicket(ticket: String) {
    apiClient.keepaliveTicket(ticket, false)
}
