/*
 * A text cell that one high-speed download shares with the callbacks it gives DownloadHub: the
 * delivery ticket, written while the download starts and read again when it is published.
 */
package com.calretra.dl.download

class TicketHolder : G1.u_2() {
    /** Kept in the holder's element, where DownloadStatusCallback reads it at publish time. */
    var ticket: String
        get() = d as String? ?: ""
        set(value) { d = value }
}
