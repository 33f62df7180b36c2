/*
 * Two-argument callback that calls ComposeUiKt.LabelText again with its captured title, three long
 * values and modifier.
 */
package app.download;

import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelTextLambda implements Function2 {
  public final String title;

  public final long textColor;

  public final long background;

  public final long borderColor;

  public final S.o_2 modifier;

  public final int changedFlags;

  public LabelTextLambda(final String txt, final long st, final long et, final long dur, final S.o_2 mod, final int cf) {
    title = txt;
    textColor = st;
    background = et;
    borderColor = dur;
    modifier = mod;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // The captured flags gain bit 0 before G.d_2.S, so 6 becomes 7; the second argument is only
    // type-checked, and a null one throws at getClass.
    int updatedFlags = G.d_2.S(changedFlags | 1);
    ComposeUiKt.LabelText(title, textColor, background, borderColor, modifier, composer, updatedFlags);
    return Unit.INSTANCE;
  }
}
