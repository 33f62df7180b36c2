/*
 * Pings the ticket currently in holder without renewing it, discarding the reply.
 */
package app.download

import kotlin.jvm.internal.Ref

/** Keeps a download ticket alive. */
internal suspend fun KeepaliveTicket(host: DownloadViewModel, holder: Ref.ObjectRef<String>) {
    host.apiClient.keepaliveTicket(holder.element, refreshUrl = false)
}
