/*
 * Draws one notice as a row. On the left is a column with the title, which falls back to a fixed
 * heading when the i0 check holds, and the body, shown only when that check fails for it. A spacer
 * and a clickable close mark follow on the right. The row and the nested column are opened with
 * the same factory and setter sequence. The close click handler is cached in the composer and
 * rebuilt only when onClose changes.
 */
package app.download;

import D.j1_2;

import app.screen.ActionHandler;
import com.calretra.dl.data.NoticeItem;
import app.theme.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NoticeContent implements Function2 {
    public final ColorPalette palette;
    public final Function0 onClose;
    public final NoticeItem notice;

    public NoticeContent(ColorPalette palette, Function0 onClose, NoticeItem notice) {
        this.palette = palette;
        this.onClose = onClose;
        this.notice = notice;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        G.p_2 composer = (G.p_2) obj;
        // Mask 3 keeps bits 0 and 1. A value of 2 means bit 1 is set and bit 0 is clear, and only
        // then can the content be skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            // Row: title and optional body on the left, close mark on the right
            S.l_2 companion = S.l_2.a;
            S.o_2 padded = androidx.compose.foundation.layout.b_2.c(companion, 12);
            S.f verticalAlignment = S.b_2.m;
            r.L_2 rowPolicy = r.K_2.a(r.j_2.a, verticalAlignment, composer, 48);
            int keyHash = composer.P;
            G.n0_2 compositionContext = composer.m();
            S.o_2 materialized = S.a_2.d(composer, padded);
            r0.j_2.c.getClass();
            r0.n_2 factory = r0.i_2.b;
            composer.X();
            // Row node: created from the factory when O_3 is set, otherwise g0 is called. Then
            // policy, context, key hash and modifier are applied in that order.
            if (composer.O_3) {
                composer.l(factory);
            } else {
                composer.g0();
            }
            r0.h_2 composeSetter = r0.i_2.e;
            G.d_2.P(composeSetter, composer, rowPolicy);
            r0.h_2 composeSetter2 = r0.i_2.d;
            G.d_2.P(composeSetter2, composer, compositionContext);
            r0.h_2 keyHashSetter = r0.i_2.f;
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), keyHash)) {
                A.k_2.n(keyHash, composer, keyHash, keyHashSetter);
            }
            r0.h_2 modifierSetter = r0.i_2.c;
            G.d_2.P(modifierSetter, composer, materialized);
            // The nested column reuses the factory and setters fetched for the row, passing 0
            // instead of 48 as the last policy argument.
            S.o_2 columnModifier = r.M_2.b();
            r.s_2 columnPolicy = r.q_2.a(r.j_2.c, S.b_2.o, composer, 0);
            int keyHash2 = composer.P;
            G.n0_2 compositionContext2 = composer.m();
            S.o_2 materialized2 = S.a_2.d(composer, columnModifier);
            composer.X();
            if (composer.O_3) {
                composer.l(factory);
            } else {
                composer.g0();
            }
            G.d_2.P(composeSetter, composer, columnPolicy);
            G.d_2.P(composeSetter2, composer, compositionContext2);
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), keyHash2)) {
                A.k_2.n(keyHash2, composer, keyHash2, keyHashSetter);
            }
            G.d_2.P(modifierSetter, composer, materialized2);
            String title = this.notice.getTitle();
            // When StringsKt.isBlank holds for the title, it is replaced by the fixed heading. The same
            // check decides below whether the body is drawn.
            if (StringsKt.isBlank(title)) {
                title = "服务通知";
            }
            j1_2.b(title, null, this.palette.textPrimary, a.a_2.A(13.5), null, F0.l_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026);
            // Opened here and closed by the p(false) after the if, so this group exists whether or
            // not the body and its spacer are drawn.
            composer.U(1491629821);
            if (!StringsKt.isBlank(this.notice.getBody())) {
                r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(companion, 3));
                j1_2.b(this.notice.getBody(), null, this.palette.textSecondary, a.a_2.B(12), null, null, null, 0L, null, null, a.a_2.B(17), 0, false, 0, 0, null, null, composer, 3072, 6, 130034);
            }
            composer.p(false);
            composer.p(true);
            r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(8));
            long closeSize = a.a_2.B(18);
            composer.U(-1315305779);
            // A new ActionHandler is built only when f reports onClose as changed or the slot
            // still holds G.l_2.a. Otherwise the stored handler is used as the click action.
            boolean changed = composer.f(this.onClose);
            Object remembered = composer.K();
            if (changed || remembered == G.l_2.a) {
                remembered = new ActionHandler(2, this.onClose);
                composer.d0(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.p(false);
            j1_2.b("×", androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.a_2.d(companion, false, null, onClick, 7), 6, 0.0F, 2), this.palette.textTertiary, closeSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131056);
            composer.p(true);
        }
        return Unit.INSTANCE;
    }
}
