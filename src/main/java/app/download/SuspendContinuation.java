/*
 * When the awaited value arrives, this continuation stores it, flags the label and re-enters
 * DownloadViewModel's suspending public-notice load, passing itself so the load can resume from its
 * saved fields.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of the suspending public-notice load in {@link DownloadViewModel}. */
public final class SuspendContinuation extends ContinuationImpl {
    public DownloadViewModel savedManager;
    public Object result;
    public int label;
    public final DownloadViewModel manager;

    public SuspendContinuation(DownloadViewModel manager, ContinuationImpl completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so the resumed load can read the awaited value from this object.
        this.result = result;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.loadPublicNotice(this);
    }
}
