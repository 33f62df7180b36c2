/*
 * The foreground service DownloadHub asks for before transfer work starts. It shows one ongoing
 * notification with the progress of the downloads under way, and stops once none is left.
 */
package com.calretra.dl.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.calretra.dl.R
import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.data.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Foreground service that mirrors the engine's active downloads in one ongoing notification and
 * stops itself once none of them is queued, running or relinking.
 */
class DownloadService : Service() {
    /**
     * Runs on the main dispatcher, so every notify, stopForeground and stopSelf call from the
     * collector happens on the main thread; onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set once and never cleared, so later start commands repost the notification but do not start
     * a second collector.
     */
    private var watch: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Each start command reposts the placeholder notification (channel name as title, 0% and
     * indeterminate progress) before the collector swaps in real progress.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; creating one again with the same id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // At once and every time: a service started in the foreground must call this in time.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification(emptyList()), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        // Collects every map DownloadHub publishes for as long as the service lives.
        if (watch == null) watch = scope.launch {
            DownloadHub.snapshots(this@DownloadService).collect { all ->
                val active = all.values.filter { it.status in ACTIVE }
                // PAUSED, EXPIRED, ERROR, DONE and CANCELED tasks do not count, so a map that
                // holds only those removes the notification and ends the service.
                if (active.isEmpty()) {
                    ServiceCompat.stopForeground(this@DownloadService, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    stopSelf()
                } else {
                    // Reuses the foreground id, so the ongoing notification is updated in place.
                    manager.notify(NOTIFICATION_ID, notification(active))
                }
            }
        }
        // After the process is killed, the service is not recreated unless a new start is pending.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
    }

    /** The first active download's name and percent, with the count when there are more. */
    private fun notification(active: List<DownloadSnapshot>): Notification {
        // Only the first active task drives the title and the bar, and its percent is truncated:
        // 42.7f shows as 42, and with 3 active tasks the text reads "42% · 3".
        val first = active.firstOrNull()
        val pct = first?.pct?.toInt() ?: 0
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(first?.fileName ?: getString(R.string.download_channel))
            .setContentText(if (active.size > 1) "$pct% · ${active.size}" else "$pct%")
            .setProgress(100, pct, first == null || first.totalBytes <= 0)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    private companion object {
        const val CHANNEL = "downloads"
        const val NOTIFICATION_ID = 1
        /**
         * RELINKING counts as active, so the service and its notification stay up while fresh
         * links are fetched.
         */
        val ACTIVE = setOf(DownloadStatus.QUEUED, DownloadStatus.RUNNING, DownloadStatus.RELINKING)
    }
}
