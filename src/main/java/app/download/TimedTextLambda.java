/*
 * Two-argument callback that calls ComposeUiKt.LabelText again with its captured title, three long
 * values and modifier.
 */
package app.download;

import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimedTextLambda implements Function2 {
  public final String title;

  public final long startTime;

  public final long endTime;

  public final long duration;

  public final S.o_2 modifier;

  public final int changedFlags;

  public TimedTextLambda(final String txt, final long st, final long et, final long dur, final S.o_2 mod, final int cf) {
    title = txt;
    startTime = st;
    endTime = et;
    duration = dur;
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
    ComposeUiKt.LabelText(title, startTime, endTime, duration, modifier, composer, updatedFlags);
    return Unit.INSTANCE;
  }
}
