/*
 * Draws one of two screen pieces, chosen by the constructor used: mode 0 builds the top of the
 * download screen (a header row, then a status row with a quota card and a switch-key button), and
 * mode 1 builds a single task entry whose click runs a remembered DownloadAction. The three Object
 * fields hold different types per mode, and invoke casts them by mode. In mode 0 every layout node
 * is opened, configured and closed against the composer in a strict sequence, and each opening
 * must be matched by a p(true) in the same order.
 */
package app.download;

import D.j1_2;

import app.ui.compose.ComposeUiKt;
import com.calretra.dl.data.QuotaInfo;
import com.calretra.dl.data.TargetParser;
import com.calretra.dl.data.TaskItem;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.theme.ColorPalette;

public final class TaskScreenLambda implements Function2 {
    /**
     * Set only by the constructors: 1 for the task-entry form and 0 for the header form; invoke
     * treats any value other than 0 as the task-entry form.
     */
    public final int mode;
    /**
     * In mode 1 these hold a TaskItem, a DownloadViewModel and a G.c0_2 selection holder; in mode
     * 0 they hold the appearance callback, the switch-key callback and a MainUiState. Reading them
     * under the wrong mode throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final ColorPalette palette;

    public TaskScreenLambda(TaskItem taskItem, DownloadViewModel viewModel, G.c0_2 selectedState, ColorPalette palette) {
        this.mode = 1;
        this.first = taskItem;
        this.second = viewModel;
        this.third = selectedState;
        this.palette = palette;
    }

    public TaskScreenLambda(ColorPalette palette, Function0 onAppearanceClick, Function0 onSwitchKeyClick, MainUiState state) {
        this.mode = 0;
        this.palette = palette;
        this.first = onAppearanceClick;
        this.second = onSwitchKeyClick;
        this.third = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                G.p_2 composer = (G.p_2) obj;
                // Drawing is skipped through composer.P() only when the low two bits of the flag
                // equal 2 (binary 10) and composer.B() also returns true.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    S.l_2 modifierCompanion = S.l_2.a;
                    // The outer column holds, in order, the header row, a spacer and the status
                    // row.
                    S.o_2 paddedModifier = androidx.compose.foundation.layout.b_2.d(modifierCompanion, 13, 11);
                    r.s_2 columnPolicy = r.q_2.a(r.j_2.c, S.b_2.o, composer, 0);
                    int columnKeyHash = composer.P;
                    G.n0_2 columnLocalMap = composer.m();
                    S.o_2 columnModifier = S.a_2.d(composer, paddedModifier);
                    r0.n_2 nodeConstructor = r0.i_2.b;
                    // Pattern used for every layout node below: X(), then l(nodeConstructor) when
                    // O_3 is set or g0() otherwise, then measure policy, local map, key hash and
                    // modifier through the r0.i_2 setters. The key hash is written only when O_3
                    // is set or the value from composer.K() differs from the hash read before the
                    // node opened.
                    composer.X();
                    if (composer.O_3) {
                        composer.l(nodeConstructor);
                    } else {
                        composer.g0();
                    }
                    r0.h_2 setMeasurePolicy = r0.i_2.e;
                    G.d_2.P(setMeasurePolicy, composer, columnPolicy);
                    r0.h_2 setLocalMap = r0.i_2.d;
                    G.d_2.P(setLocalMap, composer, columnLocalMap);
                    r0.h_2 setKeyHash = r0.i_2.f;
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), columnKeyHash)) {
                        A.k_2.n(columnKeyHash, composer, columnKeyHash, setKeyHash);
                    }
                    r0.h_2 setModifier = r0.i_2.c;
                    G.d_2.P(setModifier, composer, columnModifier);

                    // Header row: logo, title, version label and appearance button
                    S.o_2 headerModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0F);
                    S.f centerVertically = S.b_2.n;
                    r.b_2 startArrangement = r.j_2.a;
                    r.L_2 headerPolicy = r.K_2.a(startArrangement, centerVertically, composer, 48);
                    int headerKeyHash = composer.P;
                    G.n0_2 headerLocalMap = composer.m();
                    S.o_2 headerMaterialized = S.a_2.d(composer, headerModifier);
                    composer.X();
                    if (composer.O_3) {
                        composer.l(nodeConstructor);
                    } else {
                        composer.g0();
                    }
                    G.d_2.P(setMeasurePolicy, composer, headerPolicy);
                    G.d_2.P(setLocalMap, composer, headerLocalMap);
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), headerKeyHash)) {
                        A.k_2.n(headerKeyHash, composer, headerKeyHash, setKeyHash);
                    }
                    G.d_2.P(setModifier, composer, headerMaterialized);
                    // Header content from left to right: GradientBackground with 30, a spacer of
                    // 8, the fixed title text at 16.5, a spacer of 6, the fixed label, a spacer
                    // built on r.M_2.b(), and the appearance button.
                    ComposeUiKt.GradientBackground(30, null, composer, 6);
                    float gap = 8;
                    r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(gap));
                    ComposeUiKt.CalreTraTitle(a.a_2.A(16.5), false, "\u4e0b\u8f7d\u670d\u52a1", null, composer, 390, 10);
                    float smallGap = 6;
                    r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(smallGap));
                    ColorPalette palette = this.palette;
                    long labelBackground = palette.labelBackground;
                    // The label is drawn in primaryText on labelBackground, framed by labelBorder.
                    ComposeUiKt.LabelText("v2.5.2", palette.primaryText, labelBackground, palette.labelBorder, null, composer, 6);
                    r.c_2.a(composer, r.M_2.b());
                    // A click invokes first, the appearance callback given to the mode 0
                    // constructor.
                    ComposeUiKt.TextActionButton("\u5916\u89c2 / \u53cd\u9988", false, false, (Function0) this.first, null, composer, 54, 20);
                    // Closes the header row, so the spacer that follows sits in the outer column.
                    composer.p(true);
                    r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifierCompanion, 9));

                    // Status row: quota card and switch-key button
                    S.o_2 statusModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0F);
                    float rowSpacing = gap;
                    // Children of the status row are spaced by rowSpacing, the same 8 used as gap
                    // in the header.
                    r.L_2 statusPolicy = r.K_2.a(new r.g_2(rowSpacing), centerVertically, composer, 54);
                    int statusKeyHash = composer.P;
                    G.n0_2 statusLocalMap = composer.m();
                    S.o_2 statusMaterialized = S.a_2.d(composer, statusModifier);
                    composer.X();
                    if (composer.O_3) {
                        composer.l(nodeConstructor);
                    } else {
                        composer.g0();
                    }
                    G.d_2.P(setMeasurePolicy, composer, statusPolicy);
                    G.d_2.P(setLocalMap, composer, statusLocalMap);
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), statusKeyHash)) {
                        A.k_2.n(statusKeyHash, composer, statusKeyHash, setKeyHash);
                    }
                    G.d_2.P(setModifier, composer, statusMaterialized);
                    S.o_2 weightedModifier = r.M_2.b();
                    float cornerRadius = 10;
                    // The card starts from the weighted modifier, then uses corner radius 10 for
                    // both its background and its 1-wide cardBorder border, and takes inner
                    // padding from b_2.d with 10 and 7; the switch-key button sits after it in the
                    // row.
                    S.o_2 clippedModifier = g2.d_2.z(weightedModifier, w.e_2.a(cornerRadius));
                    F0.a_2 rectangleShape = Z.p_2.a_3;
                    S.o_2 cardBackgroundModifier = androidx.compose.foundation.a_2.b(clippedModifier, palette.cardBackground, rectangleShape);
                    float borderWidth = 1;
                    w.d_2 cardShape = w.e_2.a(cornerRadius);
                    S.o_2 cardModifier = androidx.compose.foundation.layout.b_2.d(g2.d_2.v(cardBackgroundModifier, borderWidth, palette.cardBorder, cardShape), cornerRadius, 7);
                    r.L_2 cardPolicy = r.K_2.a(startArrangement, centerVertically, composer, 48);
                    int cardKeyHash = composer.P;
                    G.n0_2 cardLocalMap = composer.m();
                    S.o_2 cardMaterialized = S.a_2.d(composer, cardModifier);
                    composer.X();
                    if (composer.O_3) {
                        composer.l(nodeConstructor);
                    } else {
                        composer.g0();
                    }
                    G.d_2.P(setMeasurePolicy, composer, cardPolicy);
                    G.d_2.P(setLocalMap, composer, cardLocalMap);
                    if (composer.O_3 || !Intrinsics.areEqual(composer.K(), cardKeyHash)) {
                        A.k_2.n(cardKeyHash, composer, cardKeyHash, setKeyHash);
                    }
                    G.d_2.P(setModifier, composer, cardMaterialized);
                    // Status dot: an element sized by smallGap (6), shaped by w.e_2.a and filled
                    // with statusDot.
                    r.n_2.a(androidx.compose.foundation.a_2.b(g2.d_2.z(androidx.compose.foundation.layout.c_2.h(modifierCompanion,
                            smallGap), w.e_2.a), palette.statusDot, rectangleShape), composer, 0);
                    r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(smallGap));
                    MainUiState state = (MainUiState) this.third;
                    QuotaInfo quota = state.quota;
                    String keyCode;
                    // Falls back to the fixed text when there is no quota yet or the quota has no
                    // key code, so the key slot never receives null.
                    if (quota == null || (keyCode = quota.getKeyCode()) == null) {
                        keyCode = "\u5df2\u767b\u5f55";
                    }
                    long keyFontSize = a.a_2.B(12);
                    F0.l_2 semiBold = F0.l_2.h;
                    j1_2.b(keyCode, null, palette.keyText, keyFontSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                            composer, 199680, 3072, 122834);
                    r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(rowSpacing));
                    // Divider built from borderWidth 1 and 12, filled with palette.divider, with
                    // rowSpacing of space on both sides.
                    r.n_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.c_2.k(borderWidth),
                            12), palette.divider, rectangleShape), composer, 0);
                    r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(rowSpacing));
                    QuotaInfo currentQuota = state.quota;
                    Pair texts;
                    // Builds a pair of (quota line, usage line). No quota gives a one-character
                    // placeholder and an empty usage line, and the empty line later suppresses the
                    // second text.
                    if (currentQuota == null) {
                        texts = new Pair("\u2014", "");
                    } else if (Intrinsics.areEqual(currentQuota.getKeyType(), "day")) {
                        String quotaText = currentQuota.getDayHours() + "h\u4e0d\u9650\u91cf";
                        StringBuilder builder = new StringBuilder();
                        String expiresAt = currentQuota.getExpiresAt();
                        if (expiresAt != null && !StringsKt.isBlank(expiresAt)) {
                            builder.append("\u81f3 " + TargetParser.INSTANCE.fmtShortTime(currentQuota.getExpiresAt())
                                    + " \u00b7 ");
                        }
                        String usageText = builder.append("\u5df2\u7528 " + currentQuota.getUsed()).toString();
                        texts = new Pair(quotaText, usageText);
                    } else {
                        // Count keys show remaining over total: remaining null with quota 50 gives
                        // "0/50" between the fixed prefix and suffix; the usage line is the fixed
                        // prefix plus getUsed().
                        Integer remaining = currentQuota.getRemaining();
                        String quotaText = "\u5269 " + (remaining != null ? remaining.intValue() : 0) + "/" + currentQuota.getQuota()
                                + " \u6b21";
                        String usageText = "\u5df2\u7528 " + currentQuota.getUsed();
                        texts = new Pair(quotaText, usageText);
                    }
                    String quotaLine = (String) texts.getFirst();
                    String usageLine = (String) texts.getSecond();
                    long quotaFontSize = a.a_2.B(12);
                    F0.l_2 medium = F0.l_2.i;
                    // The "tnum" feature setting asks for OpenType tabular figures, so the digits
                    // keep equal widths as the counts change.
                    A0.J_2 tabularStyle = new A0.J_2(0L, 0L, null, "tnum", 0L, 0, 0L, 16777151);
                    j1_2.b(quotaLine, null, palette.primaryText, quotaFontSize, null, medium, null, 0L, null, null, 0L, 0, false, 1, 0, null, tabularStyle, composer,
                            199680, 1575936, 57298);
                    // Matched by the p(false) after the if; the pair must surround the optional
                    // usage text whether or not that text is drawn.
                    composer.U(1196034771);
                    // Drawn only for a non-empty usage line, so the no-quota case shows the quota
                    // line alone.
                    if (usageLine.length() > 0) {
                        r.c_2.a(composer, androidx.compose.foundation.layout.c_2.k(smallGap));
                        long usageFontSize = a.a_2.B(11);
                        A0.J_2 usageStyle = new A0.J_2(0L, 0L, null, "tnum", 0L, 0, 0L, 16777151);
                        j1_2.b(usageLine, null, palette.secondaryText, usageFontSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, usageStyle,
                                composer, 3072, 1575984, 55282);
                    }
                    composer.p(false);
                    // Three closings, in order: the card row here, then after the switch-key
                    // button the status row, then the outer column.
                    composer.p(true);
                    // A click invokes second, the switch-key callback.
                    ComposeUiKt.TextActionButton("\u5207\u6362\u5bc6\u94a5", false, false, (Function0) this.second, null, composer, 54, 20);
                    composer.p(true);
                    composer.p(true);
                }
                return Unit.INSTANCE;
            }
            default: {
                G.p_2 composer = (G.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(-1796562678);
                    TaskItem taskItem = (TaskItem) this.first;
                    // The non-short-circuit | runs both composer.h calls on every pass. The
                    // DownloadAction is rebuilt when either the task or the view model changed, or
                    // when nothing was stored yet.
                    boolean taskChanged = composer.h(taskItem);
                    DownloadViewModel viewModel = (DownloadViewModel) this.second;
                    boolean changed = taskChanged | composer.h(viewModel);
                    Object rememberedValue = composer.K();
                    if (changed || rememberedValue == G.l_2.a) {
                        // The selection holder is captured without a change check of its own, so a
                        // new holder by itself does not rebuild the action.
                        rememberedValue = new DownloadAction(taskItem, viewModel, (G.c0_2) this.third);
                        composer.d0(rememberedValue);
                    }
                    Function0 onClick = (Function0) rememberedValue;
                    composer.p(false);
                    // The entry content is DownloadDialogLambdas in mode 1 with the same palette,
                    // wrapped by O.f.b under a fixed key; onClick goes in as the first argument.
                    D.Y_2.d(onClick, null, false, null, null, null, null, null, null,
                            O.f.b(2019952431, new DownloadDialogLambdas(this.palette, 1), composer), composer, 805306368);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
