/*
 * Builds the link-entry card each time invoke runs. The card has a header with a title and paste
 * and clear buttons, a hint line, a bordered box holding a placeholder and a text field bound to
 * state.targetInput, an optional message line, a full-width submit button, an optional short-code
 * button and an optional banner for state.subMsg. All values come from the fields captured by the
 * constructor. Each action is an object wrapping callbacks that is kept in the composer slot and
 * rebuilt only when the captured view model changes.
 */
package app.download;

import D.j1_2;

import app.ui.compose.ComposeUiKt;

import com.calretra.dl.data.MultiTargetParseResult;

import app.theme.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PasteLinkPanel implements Function2 {
    public final ColorPalette colors;
    /**
     * Shown in palette.messageText below the input, and only when it has at least one character.
     */
    public final String message;
    /**
     * Used only as the submit button's label.
     */
    public final String subtitle;
    public final boolean multiline;
    public final MainUiState state;
    /**
     * Only getTotalLines() is read, and only when multiline and state.submitBusy are both false.
     */
    public final MultiTargetParseResult parseResult;
    public final DownloadViewModel callbacks;

    /**
     * Stores references without checks. A null colors, message or state throws inside invoke,
     * while a null parseResult throws only when the submit check reaches it.
     */
    public PasteLinkPanel(ColorPalette colors, String message, String subtitle, boolean multiline, MainUiState state, MultiTargetParseResult parseResult, DownloadViewModel callbacks) {
        this.colors = colors;
        this.message = message;
        this.subtitle = subtitle;
        this.multiline = multiline;
        this.state = state;
        this.parseResult = parseResult;
        this.callbacks = callbacks;
    }

    /**
     * composerArg must be a G.p_2 and changedArg a Number, or the casts throw; the result is
     * always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        G.p_2 composer = (G.p_2) composerArg;
        // When the low two bits of changedArg equal 2 and composer.B() returns true, only
        // composer.P() runs and nothing of the card is emitted. For example, changedArg 6 (binary
        // 110) can take this path, while 7 (low bits 3) always builds.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            S.l_2 modifier = S.l_2.a;
            S.o_2 paddedModifier = androidx.compose.foundation.layout.b_2.c(modifier, 14);
            r.s_2 columnPolicy = r.q_2.a(r.j_2.c, S.b_2.o, composer, 0);
            int columnHash = composer.P;
            G.n0_2 columnLocals = composer.m();
            S.o_2 columnModifier = S.a_2.d(composer, paddedModifier);
            r0.n_2 nodeFactory = r0.i_2.b;
            // Every layout node follows this sequence: X(), then l(nodeFactory) when composer.O_3
            // is true or g0() otherwise, then the policy, locals, key-hash and modifier setters in
            // that order. The key-hash setter runs only when O_3 is set or K() differs from the
            // hash read before X(). The header row, action row and input box repeat the same
            // steps.
            composer.X();
            if (composer.O_3) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            r0.h_2 setMeasurePolicy = r0.i_2.e;
            G.d_2.P(setMeasurePolicy, composer, columnPolicy);
            r0.h_2 setLocals = r0.i_2.d;
            G.d_2.P(setLocals, composer, columnLocals);
            r0.h_2 setKeyHash = r0.i_2.f;
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), columnHash)) {
                A.k_2.n(columnHash, composer, columnHash, setKeyHash);
            }
            r0.h_2 setModifier = r0.i_2.c;
            G.d_2.P(setModifier, composer, columnModifier);
            S.o_2 headerWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
            r.L_2 headerPolicy = r.K_2.a(r.j_2.e, S.b_2.n, composer, 54);
            int headerHash = composer.P;
            G.n0_2 headerLocals = composer.m();
            S.o_2 headerModifier = S.a_2.d(composer, headerWidth);
            composer.X();
            if (composer.O_3) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            G.d_2.P(setMeasurePolicy, composer, headerPolicy);
            G.d_2.P(setLocals, composer, headerLocals);
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), headerHash)) {
                A.k_2.n(headerHash, composer, headerHash, setKeyHash);
            }
            G.d_2.P(setModifier, composer, headerModifier);
            long titleSize = a.a_2.B(15);
            F0.l_2 titleWeight = F0.l_2.i;
            ColorPalette palette = colors;
            j1_2.b("获取高速文件", null, palette.textPrimary, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 199686, 0, 131026);
            float smallGap = 6;
            r.L_2 actionsPolicy = r.K_2.a(new r.g_2(smallGap), S.b_2.m, composer, 6);
            int actionsHash = composer.P;
            G.n0_2 actionsLocals = composer.m();
            S.o_2 actionsModifier = S.a_2.d(composer, modifier);
            composer.X();
            if (composer.O_3) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            G.d_2.P(setMeasurePolicy, composer, actionsPolicy);
            G.d_2.P(setLocals, composer, actionsLocals);
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), actionsHash)) {
                A.k_2.n(actionsHash, composer, actionsHash, setKeyHash);
            }
            G.d_2.P(setModifier, composer, actionsModifier);
            composer.U(-894551567);
            DownloadViewModel viewModel = this.callbacks;
            boolean viewModelChanged = composer.h(viewModel);
            Object pasteAction = composer.K();
            G.W_2 empty = G.l_2.a;
            // A new ClipboardActions(viewModel, 1) is built and stored with d0 only when
            // h(viewModel) is true or K() returned the empty marker G.l_2.a; otherwise the stored
            // object is reused. The clear, input and submit actions below follow the same check,
            // with codes 2 and 3 and ViewModelConsumer code 2.
            if (viewModelChanged || pasteAction == empty) {
                pasteAction = new ClipboardActions(viewModel, 1);
                composer.d0(pasteAction);
            }
            Function0 onPaste = (Function0) pasteAction;
            composer.p(false);
            ComposeUiKt.SmallButton("粘贴", false, false, onPaste, null, composer, 54, 20);
            // The U inside the branch is closed by its own p(false), and the p(false) after the
            // branch closes this one whether or not the branch ran, so the calls stay paired when
            // the input is empty.
            composer.U(-894549857);
            MainUiState uiState = state;
            // The clear button needs a non-empty targetInput, while the placeholder below needs an
            // empty one, so the two never appear together.
            if (uiState.targetInput.length() > 0) {
                composer.U(-894546222);
                boolean clearChanged = composer.h(viewModel);
                Object clearAction = composer.K();
                if (clearChanged || clearAction == empty) {
                    clearAction = new ClipboardActions(viewModel, 2);
                    composer.d0(clearAction);
                }
                Function0 onClear = (Function0) clearAction;
                composer.p(false);
                ComposeUiKt.SmallButton("清空", false, false, onClear, null, composer, 54, 20);
            }
            // After this group closes, the two p(true) calls close the action row and then the
            // header row, in reverse order of their X() calls.
            composer.p(false);
            composer.p(true);
            composer.p(true);
            r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, 4));
            long hintSize = a.a_2.B(12);
            j1_2.b("粘贴 116 盘分享链接或短码，每次提交 1 条（失败自动退还次数）",
                    null, palette.textSecondary, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0,
                    131058);
            float gap = 10;
            r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, gap));
            S.o_2 inputWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
            float corner = 11;
            S.o_2 clipped = g2.d_2.z(inputWidth, w.e_2.a(corner));
            F0.a_2 rectangle = Z.p_2.a_3;
            S.o_2 withBackground = androidx.compose.foundation.a_2.b(clipped, palette.inputBackground, rectangle);
            w.d_2 shape = w.e_2.a(corner);
            // The chain runs as follows: full width, clip to the corner-11 shape, fill with
            // inputBackground, add a 1-wide inputBorder border on a second corner-11 shape, then
            // apply b_2.d with 12 and gap (10).
            S.o_2 boxModifierIn = androidx.compose.foundation.layout.b_2.d(g2.d_2.v(withBackground, 1, palette.inputBorder, shape), 12, gap);
            p0.F_2 boxPolicy = r.n_2.e(S.b_2.d, false);
            int boxHash = composer.P;
            G.n0_2 boxLocals = composer.m();
            S.o_2 boxModifier = S.a_2.d(composer, boxModifierIn);
            composer.X();
            if (composer.O_3) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            G.d_2.P(setMeasurePolicy, composer, boxPolicy);
            G.d_2.P(setLocals, composer, boxLocals);
            if (composer.O_3 || !Intrinsics.areEqual(composer.K(), boxHash)) {
                A.k_2.n(boxHash, composer, boxHash, setKeyHash);
            }
            G.d_2.P(setModifier, composer, boxModifier);
            composer.U(-1672466275);
            if (uiState.targetInput.length() == 0) {
                long placeholderSize = a.a_2.B(13);
                long placeholderLineHeight = a.a_2.B(19);
                j1_2.b("https://www.116pan.xyz/f/xxxx 或文件短码", null, palette.textHint, placeholderSize, null, null, null,
                        0L, null, null, placeholderLineHeight, 0, false, 0, 0, null, null, composer, 3078, 6, 130034);
            }
            composer.p(false);
            Object defaultTextStyle = A0.J_2.d;
            long inputFontSize = a.a_2.A(13.5);
            long inputLineHeight = a.a_2.B(19);
            long inputColor = palette.textPrimary;
            A0.J_2 inputStyle = new A0.J_2(inputColor, inputFontSize, null, null, 0L, 0, inputLineHeight, 16646140);
            long cursorColor = palette.accent;
            Z.Q_2 cursorBrush = new Z.Q_2(cursorColor);
            S.o_2 fieldModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
            composer.U(-1672453421);
            boolean inputChanged = composer.h(viewModel);
            Object inputAction = composer.K();
            if (inputChanged || inputAction == empty) {
                // The field receives uiState.targetInput as its value on each pass, and edits go
                // to this ViewModelConsumer, which is cast to Function1 rather than Function0 like the button
                // actions.
                inputAction = new ViewModelConsumer(viewModel, 2);
                composer.d0(inputAction);
            }
            Function1 onValueChange = (Function1) inputAction;
            composer.p(false);
            x.h_2.a(uiState.targetInput, onValueChange, fieldModifier, false, false, inputStyle, null, null, false, 3, 1, null, null, null, cursorBrush, null, composer,
                    805306752, 6, 47576);
            composer.p(true);
            composer.U(1738674564);
            String messageText = message;
            // An empty message skips both this smallGap spacer and the text, leaving only the gap
            // spacer that follows.
            if (messageText.length() > 0) {
                r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, smallGap));
                long messageSize = a.a_2.A(11.5);
                j1_2.b(messageText, null, palette.messageText, messageSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072,
                        0, 131058);
            }
            composer.p(false);
            r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, gap));
            // Submit is enabled only when multiline is false, submitBusy is false and at most one
            // line was parsed. With an idle state and 2 parsed lines it stays disabled, and the &&
            // chain never calls getTotalLines() once an earlier check fails.
            boolean submitEnabled = !multiline && !uiState.submitBusy && parseResult.getTotalLines() <= 1;
            composer.U(1738687324);
            boolean submitChanged = composer.h(viewModel);
            Object submitAction = composer.K();
            if (submitChanged || submitAction == empty) {
                submitAction = new ClipboardActions(viewModel, 3);
                composer.d0(submitAction);
            }
            Function0 onSubmit = (Function0) submitAction;
            composer.p(false);
            S.o_2 buttonModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0F);
            ComposeUiKt.PrimaryButton(subtitle, submitEnabled, onSubmit, buttonModifier, 44, 0L, composer, 27648, 32);
            composer.U(1738693019);
            String shortCode = uiState.suspectFixShort;
            // Shown only for a non-null suspectFixShort. The code appears in the label and is also
            // captured by TaskCommand(viewModel, shortCode, 9).
            if (shortCode != null) {
                r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, 8));
                String shortCodeLabel = "改用 12 位短码「" + shortCode + "」获取";
                composer.U(-1672416521);
                // The single | runs both h(viewModel) and f(shortCode) on every pass, so a
                // different short code rebuilds the action even when the view model is unchanged.
                boolean shortCodeChanged = composer.h(viewModel) | composer.f(shortCode);
                Object shortCodeAction = composer.K();
                if (shortCodeChanged || shortCodeAction == empty) {
                    shortCodeAction = new TaskCommand(viewModel, shortCode, 9);
                    composer.d0(shortCodeAction);
                }
                Function0 onShortCode = (Function0) shortCodeAction;
                composer.p(false);
                ComposeUiKt.SmallButton(shortCodeLabel, true, false, onShortCode, null, composer, 48, 20);
            }
            composer.p(false);
            composer.U(1738702639);
            String subMessage = uiState.subMsg;
            // The spacer and the banner appear only when StringsKt.isBlank returns false for subMsg, and
            // subMsgKind is passed along with it.
            if (!StringsKt.isBlank(subMessage)) {
                r.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifier, gap));
                ComposeUiKt.MessageBanner(subMessage, uiState.subMsgKind, null, composer, 0);
            }
            composer.p(false);
            composer.p(true);
        }
        return Unit.INSTANCE;
    }
}
