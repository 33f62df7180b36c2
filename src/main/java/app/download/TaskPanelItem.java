/*
 * Item content that draws DownloadUiHelpers.TaskPanel for a captured state and view model; the
 * first invoke argument is ignored.
 */
package app.download;

import app.download.ui.DownloadUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TaskPanelItem implements Function3 {
    public final MainUiState state;
    public final DownloadViewModel viewModel;

    public TaskPanelItem(MainUiState state, DownloadViewModel viewModel) {
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        G.p_2 composer = (G.p_2) obj2;
        int changedFlags = ((Number) obj3).intValue();
        // 0x11 keeps bits 0 and 4; drawing is skipped only when bit 4 alone is set and
        // composer.B() also returns true.
        if ((changedFlags & 0x11) == 16 && composer.B()) {
            composer.P();
        } else {
            DownloadViewModel viewModel = this.viewModel;
            DownloadUiHelpers.TaskPanel(this.state, viewModel, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
