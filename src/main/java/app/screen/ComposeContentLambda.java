/*
 * Several composable content bodies share this class, and id picks which UI invoke emits. Id 0
 * chooses between a loading screen, the download screen and the login screen from the UiState. Id
 * 1 lists system messages, id 2 passes a remembered FlagResetAction and DownloadDialogLambdas
 * content to Y_2.d, id 3 shows a fixed download notice, and any other id forwards to V_2.a. The
 * two Object fields carry each case's inputs, and what they hold depends on id. Every case takes
 * the composer and an int flag word.
 */
package app.screen;

import A.k_2;

import D.J_2;
import D.Q0_2;
import D.V_2;
import D.Y_2;
import D.j1_2;

import G.T0_2;
import G.W_2;
import G.c0_2;
import G.l_2;
import G.n0_2;
import G.p_2;

import S.o_2;

import app.download.ui.DownloadUiHelpers;
import app.login.LoginScreenKt;
import app.theme.ColorPalette;
import app.theme.ColorsKt;
import app.download.DownloadDialogLambdas;
import app.download.FlagResetAction;
import app.download.MainUiState;

import com.calretra.dl.MainActivity;
import com.calretra.dl.data.MessageItem;
import com.calretra.dl.data.TargetParser;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import p0.F_2;

import r.K_2;
import r.L_2;
import r.M_2;
import r.q_2;
import r.s_2;

import r0.i_2;
import r0.j_2;

public final class ComposeContentLambda implements Function2 {
    public final int id;
    public final Object o2;
    public final Object o;

    /**
     * This form fixes id to 2 and, unlike the other constructor, takes the state first and stores
     * the palette in o, which matches how case 2 reads them.
     */
    public ComposeContentLambda(c0_2 mutableState, ColorPalette colorPalette) {
        this.id = 2;
        this.o2 = mutableState;
        this.o = colorPalette;
    }

    /**
     * o and o2 are stored as given. Id 0 reads o as the activity and o2 as the state holder, id 1
     * reads o as the palette and o2 as a UiState, and id 3 reads o as a String and o2 as a
     * palette.
     */
    public ComposeContentLambda(Object obj, int i, Object obj2) {
        this.id = i;
        this.o = obj;
        this.o2 = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Values returned by composer.K() are compared with l_2.a below. When they are equal, a
        // new value is built and passed to d0.
        W_2 noValueComposer = l_2.a;
        Unit unit = Unit.INSTANCE;
        Object obj3 = this.o;
        Object obj4 = this.o2;
        switch (this.id) {
            case 0:
                p_2 composer = (p_2) obj;
                // When the low two bits of the flag word are 2 and composer.B() returns true, only
                // composer.P() runs and nothing is emitted. Every case starts with this check.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    return unit;
                }
                ColorPalette colors = (ColorPalette) composer.k(ColorsKt.LocalColors);
                T0_2 state = (c0_2) obj4;
                // loading is tested before loggedIn, so the loading screen wins while both are
                // true. Each branch opens with its own U call and closes with p(false).
                if (((MainUiState) state.getValue()).checkingSession) {
                    // Full-screen background with a progress indicator while loading
                    composer.U(132330386);
                    o_2 backgroundModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c, colors.background, Z.p_2.a_3);
                    F_2 boxPolicy = r.n_2.e(S.b_2.h, false);
                    // The node steps keep a fixed order: read P and m(), build the modifier, call
                    // X, then call l(factory) when O_3 is true or g0 otherwise. Next, set the
                    // policy, local map, hash and modifier through G.d_2.P, and close with
                    // p(true). The same order repeats for every layout in this class.
                    int hash = composer.P;
                    n0_2 localMap = composer.m();
                    o_2 materialized = S.a_2.d(composer, backgroundModifier);
                    j_2.c.getClass();
                    r0.n_2 factory = i_2.b;
                    composer.X();
                    if (composer.O_3) {
                        composer.l(factory);
                    } else {
                        composer.g0();
                    }
                    G.d_2.P(i_2.e, composer, boxPolicy);
                    G.d_2.P(i_2.d, composer, localMap);
                    r0.h_2 setHash = i_2.f;
                    // The hash is written through k_2.n only when O_3 is true or the value K
                    // returns differs from it.
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), hash)) {
                        k_2.n(hash, composer, hash, setHash);
                    }
                    G.d_2.P(i_2.c, composer, materialized);
                    Q0_2.a(null, Z.p_2.d(4281908728L), 0.0F, 0L, 0, composer, 48);
                    composer.p(true);
                    composer.p(false);
                } else if (((MainUiState) state.getValue()).loggedIn) {
                    composer.U(133263982);
                    MainUiState uiState = (MainUiState) state.getValue();
                    // The screen gets a snapshot of the state together with the activity's view
                    // model, not the state holder itself.
                    DownloadUiHelpers.DownloadScreen(uiState, ((MainActivity) obj3).getViewModel(), composer, 0);
                    composer.p(false);
                } else {
                    composer.U(132772198);
                    MainUiState uiState2 = (MainUiState) state.getValue();
                    MainActivity mainActivity = (MainActivity) obj3;
                    composer.U(2082496532);
                    // Each of the five handlers below is rebuilt only when
                    // composer.h(mainActivity) returns true or K returns the l_2.a marker, and is
                    // reused otherwise. Every U call here is matched by a p(false) before the next
                    // one.
                    boolean changed = composer.h(mainActivity);
                    Object rememberedValue = composer.K();
                    if (changed || rememberedValue == noValueComposer) {
                        rememberedValue = new SettingsChangeHandler(mainActivity, 0);
                        composer.d0(rememberedValue);
                    }
                    Function1 function1 = (Function1) rememberedValue;
                    composer.p(false);
                    composer.U(2082498678);
                    boolean changed2 = composer.h(mainActivity);
                    Object rememberedValue2 = composer.K();
                    if (changed2 || rememberedValue2 == noValueComposer) {
                        rememberedValue2 = new SettingsChangeHandler(mainActivity, 1);
                        composer.d0(rememberedValue2);
                    }
                    Function1 function12 = (Function1) rememberedValue2;
                    composer.p(false);
                    composer.U(2082501049);
                    boolean changed3 = composer.h(mainActivity);
                    Object rememberedValue3 = composer.K();
                    if (changed3 || rememberedValue3 == noValueComposer) {
                        rememberedValue3 = new SettingsChangeHandler(mainActivity, 2);
                        composer.d0(rememberedValue3);
                    }
                    Function1 function13 = (Function1) rememberedValue3;
                    composer.p(false);
                    composer.U(2082503373);
                    boolean changed4 = composer.h(mainActivity);
                    Object rememberedValue4 = composer.K();
                    if (changed4 || rememberedValue4 == noValueComposer) {
                        rememberedValue4 = new ActionHandler(0, mainActivity);
                        composer.d0(rememberedValue4);
                    }
                    Function0 function0 = (Function0) rememberedValue4;
                    composer.p(false);
                    composer.U(2082505432);
                    boolean changed5 = composer.h(mainActivity);
                    Object rememberedValue5 = composer.K();
                    if (changed5 || rememberedValue5 == noValueComposer) {
                        rememberedValue5 = new ActionHandler(1, mainActivity);
                        composer.d0(rememberedValue5);
                    }
                    composer.p(false);
                    // Handler order is theme, key text, remember-key, login and notice dismissal,
                    // which matches SettingsChangeHandler ids 0 to 2 and ActionHandler ids 0 and
                    // 1.
                    LoginScreenKt.LoginScreen(uiState2, function1, function12, function13, function0, (Function0) rememberedValue5, composer, 0);
                    composer.p(false);
                }
                return unit;
            case 1:
                p_2 composer2 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.B()) {
                    composer2.P();
                    return unit;
                }
                S.l_2 companion = S.l_2.a;
                // A column with padding 14 and spacing 8 between its children, aligned by S.b_2.o.
                o_2 paddedModifier = androidx.compose.foundation.layout.b_2.c(companion, 14);
                r.b_2 arrangement = r.j_2.a;
                r.g_2 spacedBy = new r.g_2(8);
                S.e_2 startAlignment = S.b_2.o;
                s_2 columnPolicy = q_2.a(spacedBy, startAlignment, composer2, 6);
                int hash2 = composer2.P;
                n0_2 localMap2 = composer2.m();
                o_2 materialized2 = S.a_2.d(composer2, paddedModifier);
                j_2.c.getClass();
                r0.n_2 factory2 = i_2.b;
                composer2.X();
                if (composer2.O_3) {
                    composer2.l(factory2);
                } else {
                    composer2.g0();
                }
                G.d_2.P(i_2.e, composer2, columnPolicy);
                G.d_2.P(i_2.d, composer2, localMap2);
                r0.h_2 setHash2 = i_2.f;
                if (composer2.O_3 || !Intrinsics.areEqual(composer2.K(), hash2)) {
                    k_2.n(hash2, composer2, hash2, setHash2);
                }
                G.d_2.P(i_2.c, composer2, materialized2);
                long headerSize = a.a_2.B(14);
                F0.l_2 headerWeight = F0.l_2.i;
                ColorPalette palette = (ColorPalette) obj3;
                j1_2.b("系统消息", null, palette.textPrimary, headerSize, null, headerWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 199686, 0, 131026);
                // This U call opens the group around the message loop. It is closed by p(false)
                // after the loop, before the column's own p(true).
                composer2.U(-1898534961);
                // At most three messages are listed
                for (MessageItem messageItem : CollectionsKt.take(((MainUiState) obj4).messages, 3)) {
                    // Each message becomes a card: full width, clipped to corner 10, filled with
                    // palette.card, bordered at width 1 in palette.border, then padded by 10
                    // inside.
                    o_2 cardWidth = androidx.compose.foundation.layout.c_2.b(companion, 1.0F);
                    float corner = 10;
                    o_2 clipped = g2.d_2.z(cardWidth, w.e_2.a(corner));
                    F0.a_2 rectangle = Z.p_2.a_3;
                    o_2 withBackground = androidx.compose.foundation.a_2.b(clipped, palette.card, rectangle);
                    w.d_2 borderShape = w.e_2.a(corner);
                    o_2 cardModifier = androidx.compose.foundation.layout.b_2.c(g2.d_2.v(withBackground, 1, palette.border, borderShape), corner);
                    s_2 cardPolicy = q_2.a(r.j_2.c, startAlignment, composer2, 0);
                    int cardHash = composer2.P;
                    n0_2 cardLocalMap = composer2.m();
                    o_2 cardMaterialized = S.a_2.d(composer2, cardModifier);
                    j_2.c.getClass();
                    r0.n_2 nodeFactory = i_2.b;
                    composer2.X();
                    if (composer2.O_3) {
                        composer2.l(nodeFactory);
                    } else {
                        composer2.g0();
                    }
                    r0.h_2 setPolicy = i_2.e;
                    G.d_2.P(setPolicy, composer2, cardPolicy);
                    r0.h_2 setLocalMap = i_2.d;
                    G.d_2.P(setLocalMap, composer2, cardLocalMap);
                    r0.h_2 setKeyHash = i_2.f;
                    if (composer2.O_3 || !Intrinsics.areEqual(composer2.K(), cardHash)) {
                        k_2.n(cardHash, composer2, cardHash, setKeyHash);
                    }
                    r0.h_2 setModifier = i_2.c;
                    G.d_2.P(setModifier, composer2, cardMaterialized);
                    o_2 rowWidth = androidx.compose.foundation.layout.c_2.b(companion, 1.0F);
                    // The title row arranges its children with r.j_2.e and aligns them with
                    // S.b_2.n, reusing the card's nodeFactory and setters.
                    L_2 rowPolicy = K_2.a(r.j_2.e, S.b_2.n, composer2, 54);
                    int rowHash = composer2.P;
                    n0_2 rowLocalMap = composer2.m();
                    o_2 rowMaterialized = S.a_2.d(composer2, rowWidth);
                    composer2.X();
                    if (composer2.O_3) {
                        composer2.l(nodeFactory);
                    } else {
                        composer2.g0();
                    }
                    G.d_2.P(setPolicy, composer2, rowPolicy);
                    G.d_2.P(setLocalMap, composer2, rowLocalMap);
                    if (composer2.O_3 || !Intrinsics.areEqual(composer2.K(), rowHash)) {
                        k_2.n(rowHash, composer2, rowHash, setKeyHash);
                    }
                    G.d_2.P(setModifier, composer2, rowMaterialized);
                    String title = messageItem.getTitle();
                    long titleSize = a.a_2.B(13);
                    F0.l_2 titleWeight = F0.l_2.h;
                    j1_2.b(title, M_2.b(), palette.textPrimary, titleSize, null, titleWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer2, 199680, 3120, 120784);
                    r.c_2.a(composer2, androidx.compose.foundation.layout.c_2.k(6));
                    // createdAt is formatted by TargetParser.fmtShortTime and shown in
                    // palette.textHint after a spacer of width 6.
                    String time = TargetParser.INSTANCE.fmtShortTime(messageItem.getCreatedAt());
                    long timeSize = a.a_2.B(11);
                    j1_2.b(time, null, palette.textHint, timeSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3072, 0, 131058);
                    // p(true) closes the row. The body group that follows sits inside the card and
                    // is closed by p(false), and then the card is closed by p(true).
                    composer2.p(true);
                    composer2.U(1735102988);
                    // The body and its spacer of height 4 are emitted only when StringsKt.isBlank returns
                    // false for it, at text size B(12) with line height B(17).
                    if (!StringsKt.isBlank(messageItem.getBody())) {
                        r.c_2.a(composer2, androidx.compose.foundation.layout.c_2.d(companion, 4));
                        String body = messageItem.getBody();
                        long bodySize = a.a_2.B(12);
                        long bodyLineHeight = a.a_2.B(17);
                        j1_2.b(body, null, palette.textSecondary, bodySize, null, null, null, 0L, null, null, bodyLineHeight, 0, false, 0, 0, null, null, composer2, 3072, 6, 130034);
                    }
                    composer2.p(false);
                    composer2.p(true);
                }
                composer2.p(false);
                composer2.p(true);
                return unit;
            case 2:
                p_2 composer3 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.B()) {
                    composer3.P();
                    return unit;
                }
                composer3.U(-1796550655);
                // No key is checked here, so the FlagResetAction built from the state holder in o2
                // and 3 is made only when K returns the marker, and is reused after that.
                Object rememberedValue6 = composer3.K();
                if (rememberedValue6 == noValueComposer) {
                    rememberedValue6 = new FlagResetAction((c0_2) obj4, 3);
                    composer3.d0(rememberedValue6);
                }
                composer3.p(false);
                // The remembered action goes first. The content last comes from O.f.b wrapping
                // DownloadDialogLambdas with the palette and id 2.
                Y_2.d((Function0) rememberedValue6, null, false, null, null, null, null, null, null, O.f.b(651491821, new DownloadDialogLambdas((ColorPalette) obj3, 2), composer3), composer3, 805306374);
                return unit;
            case 3:
                p_2 composer4 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.B()) {
                    composer4.P();
                    return unit;
                }
                // o is inserted into a fixed notice text, drawn in palette.textSecondary at size
                // B(13) with line height B(19).
                j1_2.b("浏览器自带下载受文件体积" + ((String) obj3) + "、个人网络质量与浏览器环境影响，可能出现限速、超时中断或无法断点续传等情况，相关下载问题需自行承担。\n\n大文件强烈建议优先使用上方「高速满速下载」（支持多线程并发与断点续传）。", null, ((ColorPalette) obj4).textSecondary, a.a_2.B(13), null, null, null, 0L, null, null, a.a_2.B(19), 0, false, 0, 0, null, null, composer4, 3072, 6, 130034);
                return unit;
            default:
                p_2 composer5 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.B()) {
                    composer5.P();
                    return unit;
                }
                // Any id above 3 lands here. o must be a J_2 and o2 an O.a_2, or the casts throw.
                V_2.a((J_2) obj3, null, null, (O.a_2) obj4, composer5, 0);
                return unit;
        }
    }
}
