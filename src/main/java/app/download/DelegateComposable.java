/*
 * Stores a kind, a target and saved changed bits. On invoke it passes the target to FileLinkCard
 * when kind is 0, and to MessagesPanel for any other kind.
 */
package app.download;

import app.download.ui.DownloadUiHelpers;
import app.ui.compose.ComposeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restartable composable body that dispatches on kind: 0 = file link card, otherwise detail field.
public final class DelegateComposable implements Function2 {
    public final int kind;
    public final Object target;
    public final int changedBits;

    /**
     * Parameters come in the order changedBits, kind, target, which differs from the field order.
     */
    public DelegateComposable(int changedBits, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        G.p_2 composer = (G.p_2) composerArg;
        switch (kind) {
            case 0:
                {
                    // changedArg is ignored; changedBits with bit 0 set goes through G.d_2.S
                    // instead. A non-zero kind casts target to MainUiState, so a mismatched target
                    // throws.
                    int changed = G.d_2.S(changedBits | 1);
                    ComposeUiKt.FileLinkCard((S.o_2) target, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = G.d_2.S(changedBits | 1);
                    DownloadUiHelpers.MessagesPanel((MainUiState) target, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
