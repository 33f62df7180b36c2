/*
 * Two-argument callback that calls ComposeUiKt.DownloadCard again from a captured snapshot, an
 * enabled flag, six zero-argument actions and a modifier, all forwarded in the order they were
 * captured.
 */
package app.download;

import com.calretra.dl.data.DownloadSnapshot;
import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DownloadSnapshotLambda implements Function2 {
  public final DownloadSnapshot snapshot;

  public final boolean enabled;

  public final Function0 onPrimary;

  public final Function0 onSecondary;

  public final Function0 onTertiary;

  public final Function0 onQuaternary;

  public final Function0 onQuinary;

  public final Function0 onSenary;

  public final S.o_2 modifier;

  public final int changedFlags;

  /**
   * Each action is stored unchanged and passed on by position, so swapping two arguments here also
   * swaps which action the card receives in those slots.
   */
  public DownloadSnapshotLambda(final DownloadSnapshot snap, final boolean en, final Function0 primary, final Function0 secondary, final Function0 tertiary, final Function0 quaternary, final Function0 quinary, final Function0 senary, final S.o_2 mod, final int cf) {
    snapshot = snap;
    enabled = en;
    onPrimary = primary;
    onSecondary = secondary;
    onTertiary = tertiary;
    onQuaternary = quaternary;
    onQuinary = quinary;
    onSenary = senary;
    modifier = mod;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // Bit 0 is set on the captured flags before G.d_2.S, so 0 becomes 1 and 3 stays 3; a null
    // second argument throws at getClass.
    int updatedFlags = G.d_2.S(changedFlags | 1);
    ComposeUiKt.DownloadCard(snapshot, enabled, onPrimary, onSecondary, onTertiary, onQuaternary, onQuinary, onSenary, modifier, composer, updatedFlags);
    return Unit.INSTANCE;
  }
}
