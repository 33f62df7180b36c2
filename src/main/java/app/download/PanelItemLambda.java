/*
 * Item content for two panels chosen by mode: mode 0 shows a warning built from a captured list of
 * strings, and every other mode draws DownloadUiHelpers.MessagesPanel for a captured MainUiState.
 */
package app.download;

import java.util.List;

import app.download.ui.DownloadUiHelpers;
import app.ui.compose.ComposeUiKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

public final class PanelItemLambda implements Function3 {
    public final int mode;
    /**
     * Its type depends on mode: a List for mode 0, a MainUiState otherwise. A mismatch throws
     * ClassCastException in invoke.
     */
    public final Object payload;

    public PanelItemLambda(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0: {
                G.p_2 composer = (G.p_2) obj2;
                int changedFlags = ((Number) obj3).intValue();
                if ((changedFlags & 0x11) == 16 && composer.B()) {
                    composer.P();
                } else {
                    // A limit of -1 joins every element, so the "..." truncation text is never
                    // appended. ["a", "b"] becomes the fixed prefix, "a", the separator, then "b";
                    // an empty list leaves the prefix alone.
                    ComposeUiKt.StatusText("\u6ce8\u610f\uff1a".concat(CollectionsKt.joinToString((List) this.payload, "\u3001", "", "", -1, "...", null)),
                            ErrorType.ERR, null, composer, 48);
                }
                return Unit.INSTANCE;
            }
            default: {
                G.p_2 composer = (G.p_2) obj2;
                int changedFlags = ((Number) obj3).intValue();
                if ((changedFlags & 0x11) == 16 && composer.B()) {
                    composer.P();
                } else {
                    DownloadUiHelpers.MessagesPanel((MainUiState) this.payload, composer, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
