/*
 * When the awaited value arrives, this continuation stores it, flags the label and re-enters
 * DownloadManager's suspending public-notice load, passing itself so the load can resume from its
 * saved fields.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of the suspending public-notice load in {@link DownloadManager}. */
public final class SuspendContinuation extends ContinuationImpl {
    public DownloadManager savedManager;
    public Object result;
    public int label;
    public final DownloadManager manager;

    public SuspendContinuation(DownloadManager manager, ContinuationImpl completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so the resumed load can read the awaited value from this object.
        this.result = result;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return DownloadManager.access$loadPublicNotice(this.manager, this);
    }
}
