/*
 * Two-argument callback that calls a DownloadUiHelpers renderer again with the task, state, view
 * model and callback it captured. Kind 0 selects HistoryTaskRow, and every other kind selects CurrentTaskCard.
 */
package app.download;

import com.calretra.dl.data.TaskItem;
import app.download.ui.DownloadUiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TaskActionLambda implements Function2 {
  public final TaskItem task;

  public final MainUiState state;

  public final DownloadViewModel viewModel;

  public final Function1 callback;

  public final int changedFlags;

  public final int kind;

  public TaskActionLambda(final TaskItem ti, final MainUiState s, final DownloadViewModel vm, final Function1 cb, final int cf, final int k) {
    kind = k;
    task = ti;
    state = s;
    viewModel = vm;
    callback = cb;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    switch (kind) {
      case 0: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // The captured flags get bit 0 set before G.d_2.S, so 4 becomes 5. The second argument is
        // only cast and unboxed, so a null or non-Integer value throws here.
        int updatedFlags = G.d_2.S(changedFlags | 1);
        DownloadUiHelpers.HistoryTaskRow(task, state, viewModel, callback, composer, updatedFlags);
        return Unit.INSTANCE; }
      default: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = G.d_2.S(changedFlags | 1);
        DownloadUiHelpers.CurrentTaskCard(task, state, viewModel, callback, composer, updatedFlags);
        return Unit.INSTANCE; }
    }
  }
}
