/*
 * Supplies three list item bodies that share one captured MainUiState, DownloadViewModel and
 * selectedTask holder: mode 0 draws the status header, mode 1 the recent links list, and any other
 * mode the feedback dialog. Each body builds its callbacks once, caches them through composer.K
 * and d0, and reuses them on later passes, so new callback objects are made only when the stored
 * value is missing or a checked input changed.
 */
package app.download;

import app.download.ui.DownloadUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ListItemLambda implements Function3 {
    public final int mode;
    public final MainUiState state;
    public final DownloadViewModel viewModel;
    public final G.c0_2 selectedTask;

    public ListItemLambda(MainUiState state, DownloadViewModel viewModel, G.c0_2 selectedTask, int mode) {
        this.mode = mode;
        this.state = state;
        this.viewModel = viewModel;
        this.selectedTask = selectedTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0: {
                G.p_2 composer = (G.p_2) obj2;
                int changedFlags = ((Number) obj3).intValue();
                // 0x11 keeps bits 0 and 4. The body is skipped through composer.P() only when the
                // result is 16 and composer.B() returns true, so a flag value of 17 always draws.
                if ((changedFlags & 0x11) == 16 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(-1313544714);
                    DownloadViewModel viewModel = this.viewModel;
                    boolean changed = composer.h(viewModel);
                    Object rememberedValue = composer.K();
                    G.W_2 empty = G.l_2.a;
                    // The action is rebuilt when composer.h reports the view model changed or when
                    // nothing was stored yet (the empty sentinel), which keeps the code-7 action
                    // bound to the current view model.
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new ClipboardActions(viewModel, 7);
                        composer.d0(rememberedValue);
                    }
                    Function0 onAction = (Function0) rememberedValue;
                    composer.p(false);
                    composer.U(-1313542911);
                    Object rememberedReset = composer.K();
                    // This reset action has no change check, so it keeps the selectedTask holder
                    // seen on the first pass even if a later instance carries another holder.
                    if (rememberedReset == empty) {
                        rememberedReset = new FlagResetAction(this.selectedTask, 2);
                        composer.d0(rememberedReset);
                    }
                    Function0 onReset = (Function0) rememberedReset;
                    composer.p(false);
                    DownloadUiHelpers.StatusHeader(this.state, onAction, onReset, composer, 384);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                G.p_2 composer = (G.p_2) obj2;
                int changedFlags = ((Number) obj3).intValue();
                if ((changedFlags & 0x11) == 16 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(-1313512099);
                    Object rememberedValue = composer.K();
                    if (rememberedValue == G.l_2.a) {
                        // Mode 1 of CallbackLambda writes the chosen TaskItem into selectedTask,
                        // so a pick from the list updates the shared selection.
                        rememberedValue = new CallbackLambda(1, this.selectedTask);
                        composer.d0(rememberedValue);
                    }
                    Function1 onSelect = (Function1) rememberedValue;
                    composer.p(false);
                    DownloadUiHelpers.TaskListCard(this.state, this.viewModel, onSelect, composer, 384);
                }
                return Unit.INSTANCE;
            }
            default: {
                G.p_2 composer = (G.p_2) obj2;
                int changedFlags = ((Number) obj3).intValue();
                if ((changedFlags & 0x11) == 16 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(2011562629);
                    Object rememberedValue = composer.K();
                    if (rememberedValue == G.l_2.a) {
                        // Same one-time caching as the header's reset action, but FlagResetAction
                        // gets code 4 instead of 2.
                        rememberedValue = new FlagResetAction(this.selectedTask, 4);
                        composer.d0(rememberedValue);
                    }
                    Function0 onDismiss = (Function0) rememberedValue;
                    composer.p(false);
                    DownloadUiHelpers.FeedbackDialog(this.state, this.viewModel, onDismiss, composer, 384);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
