/*
 * Binds three strings and a SegmentDownloader into a one-argument function. invoke casts its
 * argument to String and forwards it with the bound values to SegmentDownloader.download,
 * returning that result.
 */
package com.calretra.dl.download;

import kotlin.jvm.functions.Function1;

public final class SegmentDownloadCallback implements Function1 {
    public final String first;
    public final String second;
    public final String third;
    public final SegmentDownloader downloader;

    public SegmentDownloadCallback(String first, String second, String third, SegmentDownloader downloader) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.downloader = downloader;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-String argument throws ClassCastException here, while null passes the cast and is
        // forwarded as is.
        String input = (String) obj;
        String second = this.second;
        String third = this.third;
        return SegmentDownloader.download(this.first, second, third, this.downloader, input);
    }
}
