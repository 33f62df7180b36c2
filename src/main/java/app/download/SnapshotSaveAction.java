/*
 * Opens a finished file described by a download snapshot, passing its saved URI, saved path and
 * file name to openDownloadedFile. Every mode takes the same path, and the values are read from
 * the snapshot when the action runs.
 */
package app.download;

import com.calretra.dl.data.DownloadSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SnapshotSaveAction implements Function0 {
    public final DownloadSnapshot snapshot;
    public final DownloadViewModel viewModel;
    public final int mode;

    public SnapshotSaveAction(DownloadViewModel viewModel, DownloadSnapshot snapshot, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.snapshot = snapshot;
    }

    @Override
    public final Object invoke() {
        String fileName;
        switch (this.mode) {
            case 0:
                DownloadSnapshot snapshot = this.snapshot;
                String savedUri = snapshot.getSavedUri();
                String savedPath = snapshot.getSavedPath();
                fileName = snapshot.getFileName();
                this.viewModel.openDownloadedFile(savedUri, savedPath, fileName);
                return Unit.INSTANCE;
            // Mode 1 and any other value go through the same code as mode 0.
            case 1:
            default:
                DownloadSnapshot snapshot2 = this.snapshot;
                String savedUri2 = snapshot2.getSavedUri();
                String savedPath2 = snapshot2.getSavedPath();
                fileName = snapshot2.getFileName();
                this.viewModel.openDownloadedFile(savedUri2, savedPath2, fileName);
                return Unit.INSTANCE;
        }
    }
}
