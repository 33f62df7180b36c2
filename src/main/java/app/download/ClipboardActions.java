/*
 * Zero-argument actions on the download view model, chosen by kind: send feedback, paste from the
 * system clipboard, clear the input, submit the link, toggle history, page back or forward, or
 * cancel jobs and start a LogoutAction. Every state edit rebuilds MainUiState with copy from a
 * fresh getValue and loops until uiState.compareAndSet accepts the pair, so each edit starts from
 * the latest state. Work that runs apart from the state is handed to BuildersKt.launch rather than
 * done inline.
 */
package app.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClipboardActions implements Function0 {
  public final DownloadViewModel viewModel;

  public final int kind;

  public ClipboardActions(final DownloadViewModel vm, final int k) {
    kind = k;
    viewModel = vm;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: { DownloadViewModel vm = viewModel;
        MutableStateFlow state = vm.uiState;
        // Feedback comes from the latest state after passing through StringsKt.trim, and only a
        // zero-length result counts as blank.
        String feedback = StringsKt.trim(((MainUiState) state.getValue()).feedbackText).toString();
        // Blank feedback only shows an error; otherwise it is sent in the background.
        if (feedback.length() == 0) {
          while (true) {
            Object current = state.getValue();
            // The blank branch writes the fixed message with ErrorType.ERR and starts no
            // FeedbackSender.
            Object updated = MainUiState.copy((MainUiState) current, false, null, null, false, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, "\u8bf7\u586b\u5199\u53cd\u9988\u5185\u5bb9", ErrorType.ERR, null, -1, 19);
            if (state.compareAndSet(current, updated)) break;
          }
        } else {
          BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackSender(vm, feedback, null));
        }
        return Unit.INSTANCE; }
      case 1: { DownloadViewModel vm = viewModel;
        Context context = vm.context;
        // A service that is not a ClipboardManager, null included, makes the whole paste a no-op,
        // and the empty-clipboard notice is skipped as well.
        Object service = context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = null;
        ClipboardManager manager;
        if (service instanceof ClipboardManager) {
          manager = (ClipboardManager) service;
        } else {
          manager = null;
        }
        if (manager != null) {
          ClipData data = manager.getPrimaryClip();
          if (data != null) {
            // Only the first clip item is read, and a null at any step leaves text null.
            ClipData.Item item = data.getItemAt(0);
            if (item != null) {
              CharSequence chars = item.coerceToText(context);
              if (chars != null) {
                String raw = chars.toString();
                if (raw != null) {
                  text = StringsKt.trim(raw).toString();
                }
              }
            }
          }
          // A missing clip and an empty result both end as the empty string, so both reach the
          // notice below.
          if (text == null) {
            text = "";
          }
          if (text.length() == 0) {
            vm.setNotice("\u526a\u8d34\u677f\u4e3a\u7a7a");
          } else {
            MutableStateFlow state = vm.uiState;
            while (true) {
              Object current = state.getValue();
              // Non-empty text is passed to copy together with an empty status string and
              // ErrorType.NONE.
              Object updated = MainUiState.copy((MainUiState) current, false, null, null, false, false, null, null, null, null, text, false, "", ErrorType.NONE, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -59393, 31);
              if (state.compareAndSet(current, updated)) break;
            }
          }
        }
        return Unit.INSTANCE; }
      case 2: { DownloadViewModel vm = viewModel;
        vm.setInputText("");
        return Unit.INSTANCE; }
      case 3: { DownloadViewModel vm = viewModel;
        vm.submitLink();
        return Unit.INSTANCE; }
      case 4: { DownloadViewModel vm = viewModel;
        MutableStateFlow state = vm.uiState;
        while (true) {
          Object current = state.getValue();
          MainUiState currentState = (MainUiState) current;
          // The new flag is worked out inside the loop from the state just read, so a retry flips
          // the current value rather than an older one.
          boolean expanded = !currentState.historyExpanded;
          if (state.compareAndSet(current, MainUiState.copy(currentState, false, null, null, false, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, expanded, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -2097153, 31))) {
            break;
          }
        }
        return Unit.INSTANCE; }
      case 5: { DownloadViewModel vm = viewModel;
        // Kinds 5 and 6 call shiftPage with -1 and 1; any page limits are left to the view model.
        vm.shiftPage(-1);
        return Unit.INSTANCE; }
      case 6: { DownloadViewModel vm = viewModel;
        vm.shiftPage(1);
        return Unit.INSTANCE; }
      // Every kind above 6, and every negative kind, runs cancelJobs first and then starts the
      // LogoutAction.
      default: { DownloadViewModel vm = viewModel;
        vm.cancelJobs();
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoutAction(vm, null));
        return Unit.INSTANCE; }
    }
  }
}
