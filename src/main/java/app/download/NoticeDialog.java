/*
 * Stores the arguments of one MainScreen call along with its changed flags. When invoked with a
 * composer, it calls MainScreen again with the same state and callbacks.
 */
package app.download;

import app.login.LoginScreenKt;

import kotlin.Unit;

public final class NoticeDialog implements F1.e_2 {
    public final MainUiState state;
    public final F1.c_2 onChange;
    public final F1.c_2 onSelect;
    public final F1.c_2 onSubmit;
    public final F1.a_2 onConfirm;
    public final F1.a_2 onDismiss;
    public final int changedFlags;

    public NoticeDialog(MainUiState state, F1.c_2 onChange, F1.c_2 onSelect, F1.c_2 onSubmit, F1.a_2 onConfirm, F1.a_2 onDismiss, int changedFlags) {
        this.state = state;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.onSubmit = onSubmit;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    // Re-runs the screen composable when its scope is recomposed
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G.p_2 composer = (G.p_2) composerObj;
        ((Integer) changedObj).intValue();
        // The incoming changed value is read but not used. Instead, the stored flags with bit 0
        // forced on are passed through G.d_2.S; for example, 4 becomes 5.
        int changed = G.d_2.S(this.changedFlags | 1);
        LoginScreenKt.LoginScreen(this.state, this.onChange, this.onSelect, this.onSubmit, this.onConfirm, this.onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
