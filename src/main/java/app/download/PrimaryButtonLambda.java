/*
 * Two-argument callback that calls ComposeUiKt.ActionButton again with its captured title, enabled
 * flag, click action, modifier, height and font size, passing its stored flags and index after the
 * composer.
 */
package app.download;

import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PrimaryButtonLambda implements Function2 {
  public final String title;

  public final boolean enabled;

  public final Function0 onClick;

  public final S.o_2 modifier;

  public final float height;

  public final long fontSize;

  public final int flags;

  public final int index;

  public PrimaryButtonLambda(final String t, final boolean en, final Function0 c, final S.o_2 mod, final float p, final long sz, final int f, final int i) {
    title = t;
    enabled = en;
    onClick = c;
    modifier = mod;
    height = p;
    fontSize = sz;
    flags = f;
    index = i;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // Bit 0 is forced on the stored flags before G.d_2.S, so 0 becomes 1; the index goes through
    // unchanged, and a null second argument throws at getClass.
    int updatedFlags = G.d_2.S(flags | 1);
    ComposeUiKt.ActionButton(title, enabled, onClick, modifier, height, fontSize, composer, updatedFlags, index);
    return Unit.INSTANCE;
  }
}
