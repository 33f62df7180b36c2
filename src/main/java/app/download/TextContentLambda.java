/*
 * Re-issues one ComposeUiKt.CalreTraTitle call from the captured font size, emphasis flag, text
 * and modifier, so the same title can be drawn again with only the composer and flag word that
 * invoke receives.
 */
package app.download;

import app.ui.compose.ComposeUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContentLambda implements Function2 {
    public final long fontSize;
    public final boolean emphasized;
    public final String text;
    public final S.o_2 modifier;
    public final int changedFlags;
    public final int defaultMask;

    public TextContentLambda(long fontSize, boolean emphasized, String text, S.o_2 modifier, int changedFlags, int defaultMask) {
        this.fontSize = fontSize;
        this.emphasized = emphasized;
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        G.p_2 composer = (G.p_2) obj;
        // Bit 0 of the captured changedFlags is forced on before G.d_2.S sees it; for example 6
        // becomes 7, and 1 stays 1.
        int flags = G.d_2.S(this.changedFlags | 1);
        S.o_2 modifier = this.modifier;
        int defaultMask = this.defaultMask;
        ComposeUiKt.CalreTraTitle(this.fontSize, this.emphasized, this.text, modifier, composer, flags, defaultMask);
        return Unit.INSTANCE;
    }
}
