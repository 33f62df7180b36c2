/*
 * Stores the arguments of one MainScreen call along with its changed flags. When invoked with a
 * composer, it calls MainScreen again with the same state and callbacks.
 */
package app.download;

import app.login.LoginScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoginScreenLambda implements Function2 {
    public final MainUiState state;
    public final Function1 onChange;
    public final Function1 onSelect;
    public final Function1 onSubmit;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final int changedFlags;

    public LoginScreenLambda(MainUiState state, Function1 onChange, Function1 onSelect, Function1 onSubmit, Function0 onConfirm, Function0 onDismiss, int changedFlags) {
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
