/*
 * Adapts a two-argument function call to DownloadHub. It holds a context, a downloader, an id and
 * a three-argument callback, and on invoke passes them together with the snapshot and file to
 * either the start task or the relink task, returning that task's result unchanged.
 */
package com.calretra.dl.download;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import android.content.Context;

import com.calretra.dl.data.DownloadSnapshot;

import java.io.File;

public final class HubCallback implements Function2 {
    /**
     * A kind of 0 selects startDownloadTask; every other value selects relinkDownloadTask.
     */
    public final int kind;
    public final Context context;
    public final SegmentDownloader downloader;
    public final String id;
    public final Function3 callback;

    public HubCallback(Context context, SegmentDownloader downloader, String id, Function3 callback, int kind) {
        this.kind = kind;
        this.context = context;
        this.downloader = downloader;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object snapshotArg, Object fileArg) {
        switch (this.kind) {
            case 0:
                DownloadSnapshot downloadSnapshot = (DownloadSnapshot) snapshotArg;
                File file = (File) fileArg;
                return DownloadHub.startDownloadTask(this.context, this.downloader, this.id, this.callback, downloadSnapshot, file);
            default:
                DownloadSnapshot downloadSnapshot2 = (DownloadSnapshot) snapshotArg;
                File file2 = (File) fileArg;
                return DownloadHub.relinkDownloadTask(this.context, this.downloader, this.id, this.callback, downloadSnapshot2, file2);
        }
    }
}
