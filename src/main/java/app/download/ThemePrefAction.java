/*
 * Action whose receiver and argument types depend on kind: kinds 0 and 1 hand a value to an F1.c_2
 * receiver, and any other kind sends a DownloadViewModel to the state's page.
 */
package app.download;

import com.calretra.dl.data.ThemePref;

import kotlin.Unit;

public final class ThemePrefAction implements F1.a_2 {
  public final Object receiver;

  public final int kind;

  public final Object arg;

  public ThemePrefAction(final Object recv, final int kind, final Object arg) {
    this.kind = kind;
    receiver = recv;
    this.arg = arg;
  }

  @Override
  public final Object a() {
    switch (kind) {
      case 0: { ((F1.c_2) receiver).d((ThemePref) arg);
        return Unit.INSTANCE; }
      // Passes the inverse of rememberKey, so true in the state yields false to the receiver.
      case 1: { Boolean toggled = !((MainUiState) arg).rememberKey;
        ((F1.c_2) receiver).d(toggled);
        return Unit.INSTANCE; }
      default: { int page = ((MainUiState) arg).page;
        ((DownloadViewModel) receiver).goToPage(page);
        return Unit.INSTANCE; }
    }
  }
}
