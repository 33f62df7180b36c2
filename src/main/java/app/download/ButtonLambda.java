/*
 * Replays a ComposeUiKt.TextActionButton call with the text, enabled and compact flags, click
 * callback and modifier captured at construction; only the composer comes from invoke.
 */
package app.download;

import app.ui.compose.ComposeUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final String text;
    public final boolean enabled;
    public final boolean compact;
    public final Function0 onClick;
    public final S.o_2 modifier;
    public final int changedFlags;
    public final int defaultMask;

    public ButtonLambda(String text, boolean enabled, boolean compact, Function0 onClick, S.o_2 modifier, int changedFlags, int defaultMask) {
        this.text = text;
        this.enabled = enabled;
        this.compact = compact;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        G.p_2 composer = (G.p_2) obj;
        // Bit 0 of changedFlags is set before G.d_2.S, so 0 turns into 1; defaultMask passes
        // through unchanged.
        int flags = G.d_2.S(this.changedFlags | 1);
        S.o_2 modifier = this.modifier;
        int defaultMask = this.defaultMask;
        ComposeUiKt.TextActionButton(this.text, this.enabled, this.compact, this.onClick, modifier, composer, flags, defaultMask);
        return Unit.INSTANCE;
    }
}
