/*
 * Lists the states a download can be in; getEntries returns the entry list built once from
 * values().
 */
package com.calretra.dl.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DownloadStatus {
    QUEUED,
    RUNNING,
    PAUSED,
    RELINKING,
    EXPIRED,
    DONE,
    ERROR,
    CANCELED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
