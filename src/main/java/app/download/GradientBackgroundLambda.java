/*
 * Two-argument callback that calls ComposeUiKt.GradientBackground again with its captured float
 * and modifier.
 */
package app.download;

import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GradientBackgroundLambda implements Function2 {
  public final float size;

  public final S.o_2 modifier;

  public final int changedFlags;

  public GradientBackgroundLambda(final float w, final S.o_2 mod, final int cf) {
    size = w;
    modifier = mod;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // The captured flags get bit 0 set before G.d_2.S, so 0 becomes 1; a null second argument
    // throws at getClass.
    int updatedFlags = G.d_2.S(changedFlags | 1);
    ComposeUiKt.GradientBackground(size, modifier, composer, updatedFlags);
    return Unit.INSTANCE;
  }
}
