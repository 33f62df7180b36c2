/*
 * A text cell that one high-speed download shares with the callbacks it gives DownloadHub: the
 * delivery ticket, written while the download starts and read again when it is published.
 */
package com.calretra.dl.download

class TicketHolder : java.io.Serializable {
    /** Read by DownloadStatusCallback at publish time. */
    var ticket: String = ""
}
