/*
 * Action whose receiver and argument types depend on kind: kinds 0 and 1 hand a value to a Function1
 * receiver, and any other kind sends a DownloadViewModel to the state's page.
 */
package app.download;

import com.calretra.dl.data.ThemePref;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ThemePrefAction implements Function0 {
  public final Object receiver;

  public final int kind;

  public final Object arg;

  public ThemePrefAction(final Object recv, final int kind, final Object arg) {
    this.kind = kind;
    receiver = recv;
    this.arg = arg;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: { ((Function1) receiver).invoke((ThemePref) arg);
        return Unit.INSTANCE; }
      // Passes the inverse of rememberKey, so true in the state yields false to the receiver.
      case 1: { Boolean toggled = !((MainUiState) arg).rememberKey;
        ((Function1) receiver).invoke(toggled);
        return Unit.INSTANCE; }
      default: { int page = ((MainUiState) arg).page;
        ((DownloadViewModel) receiver).goToPage(page);
        return Unit.INSTANCE; }
    }
  }
}
