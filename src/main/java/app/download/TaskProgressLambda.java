/*
 * Two-argument callback that calls ComposeUiKt.DownloadProgressRow again with its captured title,
 * progress, position and modifier.
 */
package app.download;

import com.calretra.dl.data.TaskProgress;
import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskProgressLambda implements Function2 {
  public final String title;

  public final TaskProgress progress;

  public final int position;

  public final S.o_2 modifier;

  public final int changedFlags;

  public TaskProgressLambda(final String txt, final TaskProgress p, final int pos, final S.o_2 mod, final int cf) {
    title = txt;
    progress = p;
    position = pos;
    modifier = mod;
    changedFlags = cf;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    G.p_2 composer = (G.p_2) composerArg;
    ((Integer) changedArg).getClass();
    // The captured flags get bit 0 set before G.d_2.S, so 2 becomes 3; the second argument is only
    // type-checked, and a null one throws.
    int updatedFlags = G.d_2.S(changedFlags | 1);
    ComposeUiKt.DownloadProgressRow(title, progress, position, modifier, composer, updatedFlags);
    return Unit.INSTANCE;
  }
}
