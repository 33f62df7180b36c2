/*
 * Draws the inside of a button: one box whose background is the palette's accent brush and whose
 * only child is the captured text, semi-bold at the captured font size. The enabled flag changes
 * only the background alpha, 1.0 or 0.42; it does not touch the text or any click handling.
 */
package app.download;

import D.j1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import app.theme.ColorPalette;

public final class ButtonContentLambda implements Function3 {
    public final ColorPalette palette;
    public final boolean enabled;
    public final String text;
    public final long fontSize;

    public ButtonContentLambda(ColorPalette palette, boolean enabled, String text, long fontSize) {
        this.palette = palette;
        this.enabled = enabled;
        this.text = text;
        this.fontSize = fontSize;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        G.p_2 composer = (G.p_2) obj2;
        int changedFlags = ((Number) obj3).intValue();
        // Only (changedFlags & 0x11) == 16 together with composer.B() returning true skips
        // drawing; any flag word with bit 0 set always draws.
        if ((changedFlags & 0x11) == 16 && composer.B()) {
            composer.P();
        } else {
            S.l_2 modifierCompanion = S.l_2.a;
            // Disabled buttons draw their background at reduced opacity
            S.o_2 backgroundModifier = androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.c_2.c, this.palette.accentBrush(),
                    this.enabled ? 1.0F : 0.42F, 2);
            p0.F_2 boxPolicy = r.n_2.e(S.b_2.h, false);
            int keyHash = composer.P;
            G.n0_2 localMap = composer.m();
            S.o_2 materialized = S.a_2.d(composer, backgroundModifier);
            r0.n_2 nodeConstructor = r0.i_2.b;
            // Node setup order: open the node, create it when O_3 is set or reuse it otherwise,
            // then apply measure policy, local map, key hash and modifier. The p(true) after the
            // text closes this box.
            composer.X();
            if (composer.O_3) {
                composer.l(nodeConstructor);
            } else {
                composer.g0();
            }
            G.d_2.P(r0.i_2.e, composer, boxPolicy);
            G.d_2.P(r0.i_2.d, composer, localMap);
            r0.h_2 setKeyHash = r0.i_2.f;
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), keyHash)) {
                A.k_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            G.d_2.P(r0.i_2.c, composer, materialized);
            F0.l_2 semiBold = F0.l_2.h;
            S.o_2 textModifier = androidx.compose.foundation.layout.b_2.e(modifierCompanion, 14, 0.0F, 2);
            j1_2.b(this.text, textModifier, 0L, this.fontSize, null, semiBold, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 196656, 3120,
                    120788);
            composer.p(true);
        }
        return Unit.INSTANCE;
    }
}
