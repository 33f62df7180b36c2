/*
 * The app's small shared composables: buttons, the brand title and logo, labels, status texts and
 * banners, the server-side progress row, the local download card, a fixed link hint card and the
 * theme selector; plus the notification permission check and three helpers the screens share to
 * open a layout node, a card and a text. Each composable reads the palette from LocalColors, emits
 * its nodes in the composer's fixed order and ends by handing its recompose lambda to its scope.
 * A set bit in a defaultMask means that argument takes its default.
 */
package app.ui.compose;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

import app.download.ButtonContentLambda;
import app.download.ButtonLambda;
import app.download.DelegateComposable;
import app.download.DownloadSnapshotLambda;
import app.download.ErrorType;
import app.download.GradientBackgroundLambda;
import app.download.LabelTextLambda;
import app.download.PrimaryButtonLambda;
import app.download.StateLambda;
import app.download.StatusLambda;
import app.download.TaskProgressLambda;
import app.download.TextContentLambda;
import app.download.ThemePrefAction;
import app.theme.ColorPalette;
import app.theme.ColorsKt;

import com.calretra.dl.data.DownloadSnapshot;
import com.calretra.dl.data.DownloadStatus;
import com.calretra.dl.data.TargetParser;
import com.calretra.dl.data.TaskProgress;
import com.calretra.dl.data.ThemePref;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class ComposeUiKt {
    private ComposeUiKt() {
    }

    /** Opens a layout node (a Row, Column or Box by its measure policy); the caller adds the children and closes it with p(true). */
    public static void layoutNode(G.p_2 composer, Object measurePolicy, S.o_2 modifier) {
        int hash = composer.P;
        G.n0_2 locals = composer.m();
        S.o_2 materialized = S.a_2.d(composer, modifier);
        composer.X();
        if (composer.O_3) {
            composer.l(r0.i_2.b);
        } else {
            composer.g0();
        }
        G.d_2.P(r0.i_2.e, composer, measurePolicy);
        G.d_2.P(r0.i_2.d, composer, locals);
        // The measure policy and locals are written on every call, the A.k_2.n step runs only when
        // O_3 is set or K() differs from hash, and the materialized modifier is written last.
        if (composer.O_3 || !Intrinsics.areEqual(composer.K(), hash)) {
            A.k_2.n(hash, composer, hash, r0.i_2.f);
        }
        G.d_2.P(r0.i_2.c, composer, materialized);
    }

    /** Opens a card: a full-width column, rounded 12, filled with palette.card, bordered, padded 14; close it with p(true). */
    public static void cardNode(G.p_2 composer, ColorPalette palette, S.o_2 modifier) {
        // A null modifier becomes S.l_2.a, so callers may pass null; full width is applied first,
        // then the shape of 12, the fill, the border of 1 and the padding of 14, in that order.
        S.o_2 width = androidx.compose.foundation.layout.c_2.b(modifier == null ? S.l_2.a : modifier, 1.0F);
        S.o_2 filled = androidx.compose.foundation.a_2.b(g2.d_2.z(width, w.e_2.a(12)), palette.card, Z.p_2.a_3);
        S.o_2 card = androidx.compose.foundation.layout.b_2.c(g2.d_2.v(filled, 1, palette.border, w.e_2.a(12)), 14);
        layoutNode(composer, r.q_2.a(new r.g_2(8), S.b_2.o, composer, 0), card);
    }

    /** One line of text in the given colour, size and weight (null: normal). */
    public static void text(G.p_2 composer, String text, long color, long fontSize, F0.l_2 weight, S.o_2 modifier) {
        // Only text, modifier, colour, size and weight come from the caller; every other argument
        // of D.j1_2.b is fixed here.
        D.j1_2.b(text, modifier, color, fontSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
    }

    /** The colour of a message of this kind. */
    public static long kindColor(ColorPalette palette, ErrorType kind) {
        // Checks ERR, then OK, then INFO; any other kind, null included, gets textSecondary, since
        // every == test on null is false.
        return kind == ErrorType.ERR ? palette.err : kind == ErrorType.OK ? palette.ok : kind == ErrorType.INFO ? palette.info : palette.textSecondary;
    }

    /** The parts that hold a value (more than their fixed words), joined by " · ". */
    private static String details(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            // A part is kept only if it has at least one ASCII letter or digit; e.g. "5 MB / 10
            // MB", "—" and "剩余 12s" give "5 MB / 10 MB · 剩余 12s", the dash being dropped. A null
            // part throws NullPointerException from matches.
            if (part.matches(".*[0-9A-Za-z].*")) {
                // The separator goes in only once something has been kept, so no result starts
                // with " · ", and with nothing kept the result is empty.
                out.append(out.length() > 0 ? " · " : "").append(part);
            }
        }
        return out.toString();
    }

    /** A small outlined button; accent highlights it. Defaults: enabled true (mask 4), modifier (16). */
    public static void SmallButton(String text, boolean accent, boolean enabled, Function0 onClick, S.o_2 modifier, G.p_2 composer, int changed, int defaultMask) {
        G.p_2 c = composer.startRestartGroup(-1319027548);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // Bit 4 of defaultMask forces enabled to true whatever was passed; with that bit clear
            // the passed value stands.
            boolean on = (defaultMask & 4) != 0 || enabled;
            // Mask bit 16 or a null modifier both give S.l_2.a; DownloadCard and ThemeSelector
            // pass null with mask 16.
            S.o_2 mod = (defaultMask & 16) != 0 || modifier == null ? S.l_2.a : modifier;
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            long tint = accent ? palette.accent : palette.textSecondary;
            // Z.u_2.b gets 0.14F for an accent button and 0.0F for a plain one, with the same
            // tint.
            S.o_2 filled = androidx.compose.foundation.a_2.b(g2.d_2.z(mod, w.e_2.a(8)), Z.u_2.b(accent ? 0.14F : 0.0F, tint), Z.p_2.a_3);
            // While enabled the frame uses tint through Z.u_2.b with 0.6F; when disabled it uses
            // plain palette.divider.
            S.o_2 framed = g2.d_2.v(filled, 1, on ? Z.u_2.b(0.6F, tint) : palette.divider, w.e_2.a(8));
            // The click handler gets on, the resolved enabled flag, together with onClick.
            S.o_2 clickable = androidx.compose.foundation.a_2.d(androidx.compose.foundation.layout.b_2.d(framed, 10, 5), on, null, onClick, 0);
            layoutNode(c, r.n_2.e(S.b_2.h, false), clickable);
            // Disabled always gives textHint; enabled gives accent for an accent button and
            // textPrimary otherwise.
            text(c, text, on ? (accent ? palette.accent : palette.textPrimary) : palette.textHint, a.a_2.B(12), F0.l_2.i, null);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // The lambda stores the raw enabled, modifier and defaultMask, not on and mod, so the
            // defaults are resolved again on each rerun.
            scope.updateScope(new ButtonLambda(text, accent, enabled, onClick, modifier, changed, defaultMask));
        }
    }

    /** The other name of SmallButton. */
    public static void TextActionButton(String text, boolean accent, boolean enabled, Function0 onClick, S.o_2 modifier, G.p_2 composer, int changed, int defaultMask) {
        // Forwards every argument unchanged, defaultMask included.
        SmallButton(text, accent, enabled, onClick, modifier, composer, changed, defaultMask);
    }

    /** A full-width accent button. Defaults: height 44 (mask 16), fontSize 15.sp (mask 32). */
    public static void PrimaryButton(String text, boolean enabled, Function0 onClick, S.o_2 modifier, float height, long fontSize, G.p_2 composer, int changed, int defaultMask) {
        G.p_2 c = composer.startRestartGroup(1262880916);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // Mask 16 gives height 44; otherwise height is used as passed. LoginScreen passes 46
            // with mask 32, so h is 46 and size falls to the 15 default.
            float h = (defaultMask & 16) != 0 ? 44 : height;
            long size = (defaultMask & 32) != 0 ? a.a_2.B(15) : fontSize;
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            S.o_2 sized = g2.d_2.z(androidx.compose.foundation.layout.c_2.d(modifier == null ? S.l_2.a : modifier, h), w.e_2.a(11));
            layoutNode(c, r.n_2.e(S.b_2.h, false), androidx.compose.foundation.a_2.d(sized, enabled, null, onClick, 0));
            // The label is drawn by ButtonContentLambda, which receives palette, enabled, text and
            // the resolved size; this function only sizes the box and wires the click.
            O.f.b(-1521474117, new ButtonContentLambda(palette, enabled, text, size), c).invoke(new r.M_2(), c, 6);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // Stores height and fontSize as passed, so mask 16 or 32 still replaces them on a
            // rerun.
            scope.updateScope(new PrimaryButtonLambda(text, enabled, onClick, modifier, height, fontSize, changed, defaultMask));
        }
    }

    /** The other name of PrimaryButton. */
    public static void ActionButton(String text, boolean enabled, Function0 onClick, S.o_2 modifier, float height, long fontSize, G.p_2 composer, int changed, int defaultMask) {
        // Forwards every argument unchanged.
        PrimaryButton(text, enabled, onClick, modifier, height, fontSize, composer, changed, defaultMask);
    }

    /** The brand title. Defaults: emphasized false (mask 2), modifier (8). */
    public static void CalreTraTitle(long fontSize, boolean emphasized, String text, S.o_2 modifier, G.p_2 composer, int changed, int defaultMask) {
        G.p_2 c = composer.startRestartGroup(-2019340381);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // Accent needs emphasized true and mask bit 2 clear. LoginScreen passes true with mask
            // 8: strong is true, the title is drawn in accent, and bit 8 makes the modifier null.
            boolean strong = (defaultMask & 2) == 0 && emphasized;
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            text(c, text, strong ? palette.accent : palette.textPrimary, fontSize, F0.l_2.h, (defaultMask & 8) != 0 ? null : modifier);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TextContentLambda(fontSize, emphasized, text, modifier, changed, defaultMask));
        }
    }

    /** The logo: a rounded square of size dp filled with the accent brush. */
    public static void GradientBackground(float size, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-88432946);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // The corner radius is a quarter of size: LoginScreen's 36 gives 9.
            S.o_2 square = g2.d_2.z(androidx.compose.foundation.layout.c_2.h(modifier == null ? S.l_2.a : modifier, size), w.e_2.a(size / 4));
            // The fill is accentBrush(), a Z.Q_2 built from palette.accent alone, at 1.0F.
            r.n_2.a(androidx.compose.foundation.a_2.a(square, palette.accentBrush(), 1.0F, 2), c, 0);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new GradientBackgroundLambda(size, modifier, changed));
        }
    }

    /** A small pill: text in textColor on background, framed by borderColor. */
    public static void LabelText(String text, long textColor, long background, long borderColor, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(1608201370);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            // Reads no palette, so all three colours come from the caller; corners 6, border 1,
            // padding 6 and 2, text size 11.
            S.o_2 filled = androidx.compose.foundation.a_2.b(g2.d_2.z(modifier == null ? S.l_2.a : modifier, w.e_2.a(6)), background, Z.p_2.a_3);
            layoutNode(c, r.n_2.e(S.b_2.h, false), androidx.compose.foundation.layout.b_2.d(g2.d_2.v(filled, 1, borderColor, w.e_2.a(6)), 6, 2));
            text(c, text, textColor, a.a_2.B(11), null, null);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new LabelTextLambda(text, textColor, background, borderColor, modifier, changed));
        }
    }

    /** A line of text coloured by its kind. */
    public static void StatusText(String text, ErrorType kind, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-466235913);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            text(c, text, kindColor(palette, kind), a.a_2.B(12), null, modifier);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // StatusLambda is also used by MessageBanner, which passes 1 where this passes 0.
            scope.updateScope(new StatusLambda(text, kind, modifier, changed, 0));
        }
    }

    /** A message in a box tinted and framed by its kind's colour. */
    public static void MessageBanner(String text, ErrorType kind, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(2054862112);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            long color = kindColor(palette, kind);
            S.o_2 width = androidx.compose.foundation.layout.c_2.b(modifier == null ? S.l_2.a : modifier, 1.0F);
            // Fill and frame both come from the kind colour through Z.u_2.b, at 0.12F and 0.45F;
            // the text uses the full colour.
            S.o_2 filled = androidx.compose.foundation.a_2.b(g2.d_2.z(width, w.e_2.a(10)), Z.u_2.b(0.12F, color), Z.p_2.a_3);
            layoutNode(c, r.n_2.e(S.b_2.d, false), androidx.compose.foundation.layout.b_2.d(g2.d_2.v(filled, 1, Z.u_2.b(0.45F, color), w.e_2.a(10)), 12, 9));
            text(c, text, color, a.a_2.A(12.5), null, null);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StatusLambda(text, kind, modifier, changed, 1));
        }
    }

    /** The server side's progress on a task: title and stage (position: stage 0-5), percent, bytes, speed and time left. */
    public static void DownloadProgressRow(String title, TaskProgress progress, int position, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1771013316);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // A full-width column spaced 3; a null modifier becomes S.l_2.a.
            layoutNode(c, r.q_2.a(new r.g_2(3), S.b_2.o, c, 0), androidx.compose.foundation.layout.c_2.b(modifier == null ? S.l_2.a : modifier, 1.0F));
            c.U(-1402011238);
            // Without progress only the waiting line is drawn; the details and message lines need
            // a TaskProgress.
            if (progress == null) {
                text(c, title + " · 等待服务器进度", palette.textSecondary, a.a_2.B(12), F0.l_2.i, null);
            } else {
                String stage = StringsKt.isBlank(progress.getStage()) ? "" : " · " + progress.getStage();
                // A blank stage is dropped with its separator, and position is printed as given,
                // unchecked. Example: title 任务, stage 解析, position 2, pct 40 gives "任务 · 解析 · 阶段
                // 2/5 · 40%".
                text(c, title + stage + " · 阶段 " + position + "/5 · " + progress.getPct() + "%", palette.textPrimary, a.a_2.B(12), F0.l_2.i, null);
                TargetParser parser = TargetParser.INSTANCE;
                // Speed reaches fmtSpeed as getSpeedBps() / 1048576.0, e.g. 5242880 gives 5.0;
                // DownloadCard divides its Mbps figures by 8 instead, e.g. 40 gives 5.0.
                text(c, details(parser.fmtBytes(progress.getDoneBytes()) + " / " + parser.fmtBytes(progress.getTotalBytes()), parser.fmtSpeed(progress.getSpeedBps() / 1048576.0),
                        "剩余 " + parser.fmtEta(progress.getEtaSec())), palette.textSecondary, a.a_2.B(11), null, null);
                c.U(-1402007015);
                // The message line appears only when the progress message is non-blank; the U and
                // p(false) around it keep the pairing fixed either way.
                if (!StringsKt.isBlank(progress.getMessage())) {
                    text(c, progress.getMessage(), palette.textTertiary, a.a_2.B(11), null, null);
                }
                c.p(false);
            }
            // This p(false) closes the group opened before the null check; the p(true) after it
            // closes the column.
            c.p(false);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TaskProgressLambda(title, progress, position, modifier, changed));
        }
    }

    /**
     * The local download of a file: status, progress, speeds, connections, time left, error or
     * relink stage, and the buttons its status allows: pause, resume, cancel, open, remove (the
     * record) and relink (continue through a fresh link), each disabled when enabled is false.
     */
    public static void DownloadCard(DownloadSnapshot snapshot, boolean enabled, Function0 onPause, Function0 onResume, Function0 onCancel, Function0 onOpen, Function0 onRemove, Function0 onRelink, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1183384013);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            TargetParser parser = TargetParser.INSTANCE;
            DownloadStatus status = snapshot.getStatus();
            S.o_2 filled = androidx.compose.foundation.a_2.b(g2.d_2.z(androidx.compose.foundation.layout.c_2.b(modifier == null ? S.l_2.a : modifier, 1.0F), w.e_2.a(10)), palette.surface, Z.p_2.a_3);
            layoutNode(c, r.q_2.a(new r.g_2(4), S.b_2.o, c, 0), androidx.compose.foundation.layout.b_2.c(g2.d_2.v(filled, 1, palette.border, w.e_2.a(10)), 10));
            // Labels are read by status.ordinal(), so their order must follow the declaration
            // order of DownloadStatus; a ninth constant would index past the array.
            String[] labels = {"排队中", "下载中", "已暂停", "续传中", "链接已失效", "已完成", "下载出错", "已取消"};
            // DONE is coloured ok, ERROR and EXPIRED err, and every other status accent.
            long statusColor = status == DownloadStatus.DONE ? palette.ok : status == DownloadStatus.ERROR || status == DownloadStatus.EXPIRED ? palette.err : palette.accent;
            // Math.round rounds half up: 42.6 shows as 43, 99.5 as 100.
            text(c, "本地下载 · " + labels[status.ordinal()] + " · " + Math.round(snapshot.getPct()) + "%", statusColor, a.a_2.B(12), F0.l_2.i, null);
            text(c, details(parser.fmtBytes(snapshot.getDoneBytes()) + " / " + parser.fmtBytes(snapshot.getTotalBytes()), parser.fmtSpeed(snapshot.getSpeedMbps() / 8),
                    "均 " + parser.fmtSpeed(snapshot.getAvgMbps() / 8), snapshot.getActiveConns() + " 连接", "剩余 " + parser.fmtEta(snapshot.getEtaSec())), palette.textSecondary, a.a_2.B(11), null, null);
            c.U(-1559166542);
            // The relink line appears only while relinkStage is non-blank, showing stage, percent
            // and elapsed seconds.
            if (!StringsKt.isBlank(snapshot.getRelinkStage())) {
                text(c, "续传：" + snapshot.getRelinkStage() + " " + snapshot.getRelinkPct() + "% · " + snapshot.getRelinkElapsedSec() + "s", palette.info, a.a_2.B(11), null, null);
            }
            c.p(false);
            c.U(-1559160277);
            if (snapshot.getExpired() || !StringsKt.isBlank(snapshot.getError())) {
                // The expired flag wins: when it is set, the fixed relink hint replaces any error
                // text.
                text(c, snapshot.getExpired() ? "下载链接已失效，可一键续传" : snapshot.getError(), palette.err, a.a_2.B(11), null, null);
            }
            c.p(false);
            // The button row uses S.l_2.a rather than the caller's modifier, spaced 6.
            layoutNode(c, r.K_2.a(new r.g_2(6), S.b_2.m, c, 0), S.l_2.a);
            // active covers QUEUED, RUNNING and RELINKING; it only feeds the cancel choice below.
            boolean active = status == DownloadStatus.QUEUED || status == DownloadStatus.RUNNING || status == DownloadStatus.RELINKING;
            c.U(-1559150120);
            // Pause is offered for QUEUED and RUNNING but not RELINKING; resume for PAUSED and
            // ERROR.
            if (status == DownloadStatus.QUEUED || status == DownloadStatus.RUNNING) {
                SmallButton("暂停", false, enabled, onPause, null, c, 0, 16);
            }
            c.p(false);
            c.U(-1559147371);
            if (status == DownloadStatus.PAUSED || status == DownloadStatus.ERROR) {
                SmallButton("继续", true, enabled, onResume, null, c, 0, 16);
            }
            c.p(false);
            c.U(-1559144122);
            // Relink also follows the expired flag whatever the status, so a PAUSED snapshot with
            // the flag set shows both resume and relink.
            if (status == DownloadStatus.EXPIRED || snapshot.getExpired()) {
                SmallButton("一键续传", true, enabled, onRelink, null, c, 0, 16);
            }
            c.p(false);
            c.U(-1559140904);
            if (status == DownloadStatus.DONE) {
                SmallButton("打开文件", true, enabled, onOpen, null, c, 0, 16);
            }
            c.p(false);
            c.U(-1559137750);
            // Exactly one of cancel and remove is drawn: cancel for active, PAUSED, EXPIRED and
            // ERROR, remove for DONE and any status not listed.
            if (active || status == DownloadStatus.PAUSED || status == DownloadStatus.EXPIRED || status == DownloadStatus.ERROR) {
                SmallButton("取消", false, enabled, onCancel, null, c, 0, 16);
            } else {
                SmallButton("移除记录", false, enabled, onRemove, null, c, 0, 16);
            }
            c.p(false);
            // This p(true) closes the button row, the next one the card column.
            c.p(true);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DownloadSnapshotLambda(snapshot, enabled, onPause, onResume, onCancel, onOpen, onRemove, onRelink, modifier, changed));
        }
    }

    /** A fixed card: which links and codes the app takes. */
    public static void FileLinkCard(S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1924570411);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            // The card opened here is closed by the p(true) after the two texts; its content never
            // varies.
            cardNode(c, palette, modifier);
            text(c, "支持的链接", palette.textPrimary, a.a_2.B(13), F0.l_2.h, null);
            text(c, "116 盘分享链接 https://www.116pan.xyz/f/xxxx，或 12 位文件短码", palette.textSecondary, a.a_2.B(12), null, null);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DelegateComposable(changed, 0, modifier));
        }
    }

    /** The three theme choices (深色, 浅色, 随系统); the current one is highlighted; a click hands its choice to onSelect. */
    public static void ThemeSelector(ThemePref current, Function1 onSelect, S.o_2 modifier, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-707516127);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            layoutNode(c, r.K_2.a(new r.g_2(6), S.b_2.n, c, 0), modifier == null ? S.l_2.a : modifier);
            text(c, "外观", palette.textSecondary, a.a_2.B(12), null, null);
            // Buttons follow the declaration order of ThemePref.
            for (ThemePref pref : ThemePref.values()) {
                // Each choice's group is keyed by its ordinal, so each keeps its own stored
                // action; the p(false) at the end of the loop closes it.
                c.U(pref.ordinal());
                boolean changedSelect = c.h(onSelect);
                Object action = c.K();
                // The action is rebuilt only when c.h reports onSelect changed or c.K() returns
                // the G.l_2.a marker; pref is fixed per group, so it needs no check.
                if (changedSelect || action == G.l_2.a) {
                    action = new ThemePrefAction(onSelect, 0, pref);
                    c.d0(action);
                }
                // Every choice stays enabled, the current one included, which is highlighted as an
                // accent button; clicking it still hands the same choice to onSelect.
                SmallButton(pref.getLabel(), pref == current, true, (Function0) action, null, c, 0, 16);
                c.p(false);
            }
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StateLambda(current, onSelect, modifier, changed, 0));
        }
    }

    /** Whether the app may post notifications: 0 (PERMISSION_GRANTED) or -1. */
    public static int notificationPermissionState(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
    }
}
