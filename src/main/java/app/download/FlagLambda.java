/*
 * Two-argument callback that calls one of three renderers again with its captured state and
 * target, chosen by kind: DownloadScreen for 0, TaskPanel for 1 and LocalColors.AppTheme
 * for any other kind. Each one gets the captured flags with bit 0 set through G.d_2.S.
 */
package app.download;

import com.calretra.dl.data.ThemePref;
import app.download.ui.DownloadUiHelpers;
import app.theme.LocalColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagLambda implements Function2 {
  public final Object state;

  public final Object target;

  public final int flags;

  public final int kind;

  /**
   * Parameters come in a different order from the fields: flags first, then kind, state and
   * target.
   */
  public FlagLambda(final int f, final int k, final Object s, final Object t) {
    kind = k;
    state = s;
    target = t;
    flags = f;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    switch (kind) {
      case 0: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = G.d_2.S(flags | 1);
        DownloadUiHelpers.DownloadScreen((MainUiState) state, (DownloadViewModel) target, composer, updatedFlags);
        return Unit.INSTANCE; }
      case 1: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = G.d_2.S(flags | 1);
        DownloadUiHelpers.TaskPanel((MainUiState) state, (DownloadViewModel) target, composer, updatedFlags);
        return Unit.INSTANCE; }
      default: { G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int updatedFlags = G.d_2.S(flags | 1);
        // Only this branch treats state as a ThemePref and target as an O.a_2, while the others
        // expect MainUiState and DownloadViewModel.
        LocalColors.AppTheme((ThemePref) state, (O.a_2) target, composer, updatedFlags);
        return Unit.INSTANCE; }
    }
  }
}
