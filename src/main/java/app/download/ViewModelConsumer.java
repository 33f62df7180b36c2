/*
 * One-argument callback into the view model, chosen by kind: kind 0 sets a theme, kind 1 writes a
 * string into the UI state, and any other kind sets the input text.
 */
package app.download;

import com.calretra.dl.data.ThemePref;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ViewModelConsumer implements Function1 {
  public final DownloadViewModel viewModel;

  public final int kind;

  public ViewModelConsumer(final DownloadViewModel vm, final int k) {
    kind = k;
    viewModel = vm;
  }

  @Override
  public final Object invoke(final Object arg) {
    switch (kind) {
      case 0: { ThemePref it = (ThemePref) arg;
        viewModel.setTheme(it);
        return Unit.INSTANCE; }
      case 1: { String it = (String) arg;
        DownloadViewModel vm = viewModel;
        MutableStateFlow state = vm.uiState;
        // Retry until the compare-and-set of the new state succeeds.
        while (true) {
          // The state is read again on every pass, so a retry copies the latest value rather than
          // the one that was rejected.
          Object current = state.getValue();
          // The string goes to copy after passing through StringsKt.take with 100, together with an
          // empty status string and ErrorType.NONE.
          Object updated = MainUiState.copy((MainUiState) current, false, null, null, false, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, StringsKt.take(it, 100), false, "", ErrorType.NONE, null, -1, 18);
          if (state.compareAndSet(current, updated)) break;
        }
        return Unit.INSTANCE; }
      default: { String it = (String) arg;
        viewModel.setInputText(it);
        return Unit.INSTANCE; }
    }
  }
}
