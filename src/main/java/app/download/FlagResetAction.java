/*
 * Action that writes a fixed value, chosen by kind, into its captured G.c0_2 state.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction implements Function0 {
  public final G.c0_2 flagState;

  public final int kind;

  public FlagResetAction(final G.c0_2 ms, final int k) {
    kind = k;
    flagState = ms;
  }

  @Override
  public final Object invoke() {
    // Kinds 0 and 3 store null and kind 2 stores TRUE, while kind 1 and any other kind store
    // FALSE, so kind 9 stores FALSE.
    switch (kind) {
      case 0: { flagState.setValue(null);
        return Unit.INSTANCE; }
      case 1: { flagState.setValue(Boolean.FALSE);
        return Unit.INSTANCE; }
      case 2: { flagState.setValue(Boolean.TRUE);
        return Unit.INSTANCE; }
      case 3: { flagState.setValue(null);
        return Unit.INSTANCE; }
      default: { flagState.setValue(Boolean.FALSE);
        return Unit.INSTANCE; }
    }
  }
}
