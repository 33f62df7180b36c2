/*
 * Two-argument callback that calls one of four renderers again, chosen by kind, with three
 * captured objects whose types depend on that kind. Kind 0 renders ComposeUiKt.ThemeSelector, kind
 * 1 FeedbackDialog, kind 2 TaskListCard and any other kind StatusHeader. Each one gets the
 * captured flags with bit 0 set through G.d_2.S.
 */
package app.download;

import com.calretra.dl.data.ThemePref;
import app.ui.compose.ComposeUiKt;
import app.download.ui.DownloadUiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function2 {
  public final Object state;

  public final Object callback;

  public final Object handler;

  public final int flags;

  public final int kind;

  /**
   * Object types must match kind, because they are cast only on invoke; a mismatch shows up later
   * as a ClassCastException.
   */
  public StateLambda(final Object s, final Object cb, final Object hd, final int f, final int k) {
    kind = k;
    state = s;
    callback = cb;
    handler = hd;
    flags = f;
  }

  /**
   * Fixes kind 2 and stores the view model in handler, the slot the TaskListCard branch reads
   * it from.
   */
  public StateLambda(final MainUiState s, final DownloadViewModel hd, final Function1 cb, final int f) {
    kind = 2;
    state = s;
    handler = hd;
    callback = cb;
    flags = f;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    switch (kind) {
      case 0: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int updatedFlags = G.d_2.S(flags | 1);
        Function1 onSelect = (Function1) callback;
        // For kind 0, handler holds a modifier rather than a view model.
        S.o_2 modifier = (S.o_2) handler;
        ComposeUiKt.ThemeSelector((ThemePref) state, onSelect, modifier, composer, updatedFlags);
        return Unit.INSTANCE; }
      case 1: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = G.d_2.S(flags | 1);
        // Kind 1 reads the view model from callback, the opposite slot from kind 2.
        DownloadUiHelpers.FeedbackDialog((MainUiState) state, (DownloadViewModel) callback, (Function0) handler, composer, updatedFlags);
        return Unit.INSTANCE; }
      case 2: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = G.d_2.S(flags | 1);
        DownloadUiHelpers.TaskListCard((MainUiState) state, (DownloadViewModel) handler, (Function1) callback, composer, updatedFlags);
        return Unit.INSTANCE; }
      default: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = G.d_2.S(flags | 1);
        DownloadUiHelpers.StatusHeader((MainUiState) state, (Function0) callback, (Function0) handler, composer, updatedFlags);
        return Unit.INSTANCE; }
    }
  }
}
