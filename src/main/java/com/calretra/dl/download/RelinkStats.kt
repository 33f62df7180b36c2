/*
 * The progress count of one relink, which RelinkingMonitor reports to DownloadHub every second.
 */
package com.calretra.dl.download

class RelinkStats {
    /** Written and read from several threads. */
    @Volatile
    var count: Int = 0
}
