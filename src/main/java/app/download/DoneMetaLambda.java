/*
 * Two-argument callback that calls DownloadUiHelpers.DoneItemActions again with its captured text,
 * metadata, enabled flag and two actions.
 */
package app.download;

import com.calretra.dl.data.DoneMeta;
import app.download.ui.DownloadUiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DoneMetaLambda implements Function2 {
  public final String text;

  public final DoneMeta meta;

  public final boolean enabled;

  public final Function0 onPrimary;

  public final Function0 onSecondary;

  public final int changedFlags;

  public DoneMetaLambda(final String txt, final DoneMeta doneMeta, final boolean en, final Function0 primary, final Function0 secondary, final int cf) {
    text = txt;
    meta = doneMeta;
    enabled = en;
    onPrimary = primary;
    onSecondary = secondary;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // The captured flags gain bit 0 before G.d_2.S, so 8 becomes 9; the second argument must be a
    // non-null Integer or the call throws.
    int updatedFlags = G.d_2.S(changedFlags | 1);
    DownloadUiHelpers.DoneItemActions(text, meta, enabled, onPrimary, onSecondary, composer, updatedFlags);
    return Unit.INSTANCE;
  }
}
