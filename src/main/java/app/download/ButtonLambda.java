/*
 * Replays a ComposeUiKt.TextActionButton call with the text, accent and enabled flags, click
 * callback and modifier captured at construction; only the composer comes from invoke.
 */
package app.download;

import app.ui.compose.ComposeUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final String text;
    public final boolean accent;
    public final boolean enabled;
    public final Function0 onClick;
    public final S.o_2 modifier;
    public final int changedFlags;
    public final int defaultMask;

    public ButtonLambda(String text, boolean accent, boolean enabled, Function0 onClick, S.o_2 modifier, int changedFlags, int defaultMask) {
        this.text = text;
        this.accent = accent;
        this.enabled = enabled;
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
        ComposeUiKt.TextActionButton(this.text, this.accent, this.enabled, this.onClick, this.modifier, composer, flags, this.defaultMask);
        return Unit.INSTANCE;
    }
}
