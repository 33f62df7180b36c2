/*
 * Two-argument callback that calls ComposeUiKt.StatusText again with its captured name, ErrorType
 * and modifier.
 */
package app.download;

import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusLambda implements Function2 {
  public final String name;

  public final ErrorType status;

  public final S.o_2 modifier;

  public final int changedFlags;

  public final int kind;

  public StatusLambda(final String nm, final ErrorType st, final S.o_2 mod, final int cf, final int k) {
    kind = k;
    name = nm;
    status = st;
    modifier = mod;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // Both kinds make the identical call with the flags' bit 0 set, so 16 becomes 17, and kind
    // never changes the output.
    switch (kind) {
      case 0: { int updatedFlags = G.d_2.S(changedFlags | 1);
        ComposeUiKt.StatusText(name, status, modifier, composer, updatedFlags);
        return Unit.INSTANCE; }
      default: { int updatedFlags = G.d_2.S(changedFlags | 1);
        ComposeUiKt.StatusText(name, status, modifier, composer, updatedFlags);
        return Unit.INSTANCE; }
    }
  }
}
