/*
 * Adapts an untyped three-argument function into a call to DownloadViewModel.saveResult for one
 * fixed download id. The incoming arguments are cast to a snapshot, a uri string and a path string
 * before being forwarded.
 */
package app.download;

import com.calretra.dl.data.DownloadSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Passes a download snapshot with its uri and path on to the manager. */
public final class SnapshotCallback implements Function3 {
    public final int kind;
    public final DownloadViewModel manager;
    /**
     * Forwarded unchanged as the first saveResult argument, which ties every snapshot this
     * callback receives to one download.
     */
    public final String id;

    public SnapshotCallback(DownloadViewModel manager, String id, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.id = id;
    }

    @Override
    public final Object invoke(Object snapArg, Object uriArg, Object pathArg) {
        switch (kind) {
            case 0:
                {
                    // These casts throw ClassCastException if the caller passes other types. The
                    // method returns Unit.INSTANCE because Function3 requires an Object result.
                    DownloadSnapshot snap = (DownloadSnapshot) snapArg;
                    String uri = (String) uriArg;
                    String path = (String) pathArg;
                    manager.saveResult(id, snap, uri, path, "");
                    return Unit.INSTANCE;
                }
            default:
                {
                    DownloadSnapshot snap = (DownloadSnapshot) snapArg;
                    String uri = (String) uriArg;
                    String path = (String) pathArg;
                    manager.saveResult(id, snap, uri, path, "");
                    return Unit.INSTANCE;
                }
        }
    }
}
