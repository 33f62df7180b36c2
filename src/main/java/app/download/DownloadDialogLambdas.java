/*
 * Builds three pieces of composable content for a download dialog in one class and picks one by
 * index: 0 lays out a full-width column holding two notice texts, 1 draws the confirm label in the
 * accent color, and any other index draws the cancel label. Each branch casts its three arguments
 * to a receiver, the composer and a changed-flags integer. It returns early when the flag check
 * allows a skip, and otherwise emits text colored from the shared palette.
 */
package app.download;

import D.j1_2;

import app.theme.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadDialogLambdas implements Function3 {
    /**
     * Chooses the branch in c. Every value other than 0 and 1 goes to the default cancel-label
     * branch.
     */
    public final int index;
    public final ColorPalette palette;

    public DownloadDialogLambdas(ColorPalette palette, int index) {
        this.index = index;
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.index) {
            case 0: {
                s.c_2 item = (s.c_2) obj;
                G.p_2 composer = (G.p_2) obj2;
                int intValue = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(item, "$this$item");
                // 17 keeps bits 0 and 4. The result is 16 only when bit 4 is set and bit 0 is
                // clear: flags of 16 give 16, but 17 give 17. Only in that case can composer.B()
                // let the whole column be skipped.
                if ((intValue & 17) == 16 && composer.B()) {
                    composer.P();
                    return Unit.INSTANCE;
                }
                // Full-width column holding the download notes
                S.l_2 companion = S.l_2.a;
                S.o_2 modifier = androidx.compose.foundation.layout.b_2.d(androidx.compose.foundation.layout.c_2.b(companion, 1.0F), 6, 8);
                S.e_2 horizontalAlignment = S.b_2.p;
                r.s_2 columnPolicy = r.q_2.a(r.j_2.c, horizontalAlignment, composer, 48);
                int keyHash = composer.P;
                G.n0_2 compositionContext = composer.m();
                S.o_2 materialized = S.a_2.d(composer, modifier);
                r0.j_2.c.getClass();
                r0.n_2 factory = r0.i_2.b;
                composer.X();
                // When composer.O_3 is set, the node comes from the factory; otherwise g0 is
                // called. The four setters below run on both paths.
                if (composer.O_3) {
                    composer.l(factory);
                } else {
                    composer.g0();
                }
                G.d_2.P(r0.i_2.e, composer, columnPolicy);
                G.d_2.P(r0.i_2.d, composer, compositionContext);
                r0.h_2 keyHashSetter = r0.i_2.f;
                // The key hash is written only when O_3 is set or the stored value differs from
                // keyHash, so an unchanged key is not written again.
                if (composer.O_3 || !Intrinsics.areEqual(composer.K(), keyHash)) {
                    A.k_2.n(keyHash, composer, keyHash, keyHashSetter);
                }
                G.d_2.P(r0.i_2.c, composer, materialized);
                j1_2.b("文件准备完成后请在有效期内及时下载，处理失败将自动退还次数。", null, this.palette.textTertiary, a.a_2.A(11.5), null, null, null, 0L, null, null, a.a_2.B(17), 0, false, 0, 0, null, null, composer, 3078, 6, 130034);
                r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(companion, 4));
                j1_2.b("Kestrel 下载服务 · Android v2.5.2 · 文件保存至 Download/Kestrel", null, this.palette.textTertiary, a.a_2.B(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
                // Pairs with the composer.X call that opened this column. Both texts and the
                // spacer between them must be emitted before it.
                composer.p(true);
                return Unit.INSTANCE;
            }
            case 1: {
                r.M_2 TextButton = (r.M_2) obj;
                G.p_2 composer2 = (G.p_2) obj2;
                int intValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton, "$this$TextButton");
                if ((intValue2 & 17) == 16 && composer2.B()) {
                    composer2.P();
                    return Unit.INSTANCE;
                }
                j1_2.b("已知悉，继续下载", null, this.palette.accent, 0L, null, F0.l_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 196614, 0, 131034);
                return Unit.INSTANCE;
            }
            default: {
                r.M_2 TextButton2 = (r.M_2) obj;
                G.p_2 composer3 = (G.p_2) obj2;
                int intValue3 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(TextButton2, "$this$TextButton");
                if ((intValue3 & 17) == 16 && composer3.B()) {
                    composer3.P();
                    return Unit.INSTANCE;
                }
                j1_2.b("取消", null, this.palette.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 6, 0, 131066);
                return Unit.INSTANCE;
            }
        }
    }
}
