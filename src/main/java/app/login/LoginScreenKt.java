/*
 * The login screen: on the palette's background, the brand header, the login notice card (when
 * the state holds one), the key field, the remember-key row, the login button, the login message
 * coloured by its kind, and the theme selector. Every input goes out through the callbacks:
 * onTheme, onKey (the typed key), onRemember (the new remember-key choice), onLogin and
 * onDismissNotice. The remembered toggle and its checkbox adapter are rebuilt only when their
 * inputs change.
 */
package app.login;

import app.download.CallbackLambda;
import app.download.ErrorType;
import app.download.MainUiState;
import app.download.NoticeContent;
import app.download.LoginScreenLambda;
import app.download.ThemePrefAction;
import app.theme.ColorPalette;
import app.theme.ColorsKt;
import app.ui.compose.ComposeUiKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class LoginScreenKt {
    private LoginScreenKt() {
    }

    /**
     * Draws only from state and never changes it: every edit, toggle and click goes to one of the
     * five callbacks, so the shown key, checkbox and busy label change only when a new state
     * arrives.
     */
    public static void LoginScreen(MainUiState state, Function1 onTheme, Function1 onKey, Function1 onRemember, Function0 onLogin, Function0 onDismissNotice, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(1430531082);
        // When the low two bits of changed equal 2 and c.B() returns true, the whole body is
        // bypassed through c.P(); any other value of those bits always draws.
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            ColorPalette palette = (ColorPalette) c.k(ColorsKt.LocalColors);
            S.l_2 modifier = S.l_2.a;
            S.o_2 screen = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c, palette.background, Z.p_2.a_3);
            // Opens the outer column (spacing 14, padding 20 and 28, palette background); it stays
            // open until the last p(true), so the header, notice, card and theme selector are all
            // its children.
            ComposeUiKt.layoutNode(c, r.q_2.a(new r.g_2(14), S.b_2.o, c, 0), androidx.compose.foundation.layout.b_2.d(screen, 20, 28));
            // Brand header: logo and title
            ComposeUiKt.layoutNode(c, r.K_2.a(r.j_2.a, S.b_2.n, c, 48), modifier);
            ComposeUiKt.GradientBackground(36, null, c, 6);
            r.c_2.a(c, androidx.compose.foundation.layout.c_2.k(10));
            ComposeUiKt.CalreTraTitle(a.a_2.B(20), true, "下载服务", null, c, 0, 8);
            c.p(true);
            // This U and the p(false) after the if bracket the optional notice, so the calls
            // around it pair up the same way whether loginBanner is null or not.
            c.U(-1066328930);
            if (state.loginBanner != null) {
                S.o_2 filled = androidx.compose.foundation.a_2.b(g2.d_2.z(androidx.compose.foundation.layout.c_2.b(modifier, 1.0F), w.e_2.a(12)), palette.card, Z.p_2.a_3);
                // The notice box is closed by the p(true) inside the if, so nothing is left open
                // when there is no banner.
                ComposeUiKt.layoutNode(c, r.n_2.e(S.b_2.d, false), g2.d_2.v(filled, 1, palette.border, w.e_2.a(12)));
                // The card stays while loginBanner is non-null, so onDismissNotice must lead to a
                // state without a banner for it to go away.
                O.f.b(-1434120675, new NoticeContent(palette, onDismissNotice, state.loginBanner), c).invoke(c, 6);
                c.p(true);
            }
            c.p(false);
            // Key field, with a placeholder while it is empty
            ComposeUiKt.cardNode(c, palette, null);
            ComposeUiKt.text(c, "密钥", palette.textPrimary, a.a_2.B(14), F0.l_2.i, null);
            S.o_2 input = androidx.compose.foundation.a_2.b(g2.d_2.z(androidx.compose.foundation.layout.c_2.b(modifier, 1.0F), w.e_2.a(10)), palette.inputBackground, Z.p_2.a_3);
            // The input box sits inside the card from cardNode; the p(true) after the text field
            // closes only this box, and the card stays open through the remember row, the button
            // and the message.
            ComposeUiKt.layoutNode(c, r.n_2.e(S.b_2.d, false), androidx.compose.foundation.layout.b_2.d(g2.d_2.v(input, 1, palette.inputBorder, w.e_2.a(10)), 12, 10));
            c.U(-1066314512);
            // The placeholder shows only while keyInput is empty; a key of spaces counts as
            // non-empty and hides it.
            if (state.keyInput.length() == 0) {
                ComposeUiKt.text(c, "输入你的密钥", palette.textHint, a.a_2.B(13), null, null);
            }
            c.p(false);
            A0.J_2 inputStyle = new A0.J_2(palette.textPrimary, a.a_2.A(13.5), null, null, 0L, 0, a.a_2.B(19), 16646140);
            // The field shows state.keyInput and sends each edit to onKey, so unless the caller
            // feeds the typed text back into state the field does not change.
            x.h_2.a(state.keyInput, onKey, androidx.compose.foundation.layout.c_2.b(modifier, 1.0F), false, false, inputStyle, null, null, true, 1, 1, null, null, null,
                    new Z.Q_2(palette.accent), null, c, 0, 0, 47576);
            c.p(true);
            // Remember-key row: a click on the row or on the checkbox flips the choice
            c.U(-1066301327);
            boolean toggleChanged = c.h(onRemember) | c.h(state);
            Object toggle = c.K();
            // A new toggle is built only when c.h reported a change or c.K() returned the G.l_2.a
            // marker; otherwise the stored one is reused, which keeps its identity stable for the
            // check below.
            if (toggleChanged || toggle == G.l_2.a) {
                toggle = new ThemePrefAction(onRemember, 1, state);
                c.d0(toggle);
            }
            boolean checkChanged = c.h(toggle);
            Object onChecked = c.K();
            if (checkChanged || onChecked == G.l_2.a) {
                onChecked = new CallbackLambda(0, toggle);
                c.d0(onChecked);
            }
            c.p(false);
            S.o_2 row = androidx.compose.foundation.a_2.d(modifier, false, null, (Function0) toggle, 7);
            ComposeUiKt.layoutNode(c, r.K_2.a(r.j_2.a, S.b_2.n, c, 48), row);
            D.CheckboxKt.Checkbox(state.rememberKey, (CallbackLambda) onChecked, null, true, c, 0);
            ComposeUiKt.text(c, "记住密钥", palette.textSecondary, a.a_2.B(13), null, null);
            c.p(true);
            // Busy swaps the label to 登录中… and passes enabled false. Height 46 is used as given
            // because mask bit 16 is clear, while mask 32 is set, so the 0L fontSize is replaced
            // by the 15 default.
            ComposeUiKt.PrimaryButton(state.loginBusy ? "登录中…" : "登录", !state.loginBusy, onLogin, androidx.compose.foundation.layout.c_2.b(modifier, 1.0F), 46, 0L, c, 27648, 32);
            c.U(-1066284021);
            // A blank message draws nothing; ERR and OK get the framed MessageBanner, and any
            // other kind, INFO or null included, falls to the plain StatusText.
            if (!StringsKt.isBlank(state.loginMsg)) {
                if (state.loginMsgKind == ErrorType.ERR || state.loginMsgKind == ErrorType.OK) {
                    ComposeUiKt.MessageBanner(state.loginMsg, state.loginMsgKind, null, c, 0);
                } else {
                    ComposeUiKt.StatusText(state.loginMsg, state.loginMsgKind, null, c, 0);
                }
            }
            c.p(false);
            c.p(true);
            ComposeUiKt.ThemeSelector(state.themePref, onTheme, null, c, 0);
            c.p(true);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            // The restart lambda captures every argument and the original changed, so a rerun
            // redraws from the same state and callbacks.
            scope.updateScope(new LoginScreenLambda(state, onTheme, onKey, onRemember, onLogin, onDismissNotice, changed));
        }
    }
}
