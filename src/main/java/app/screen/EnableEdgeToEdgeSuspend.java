/*
 * A one-shot coroutine body that hands the activity and a D_2, chosen by the dark flag, to
 * o_2.a. invoke builds a fresh copy through create and runs its invokeSuspend at once with the
 * unit value, then returns unit.
 */
package app.screen;

import app.download.ui.DownloadUiHelpers;

import b.C_2;
import b.D_2;
import b.o_2;

import com.calretra.dl.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EnableEdgeToEdgeSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean dark;

    /**
     * The superclass gets arity 2, which matches the two-argument invoke, along with the
     * continuation.
     */
    public EnableEdgeToEdgeSuspend(boolean dark, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.dark = dark;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnableEdgeToEdgeSuspend(this.dark, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnableEdgeToEdgeSuspend showDialogSuspend = (EnableEdgeToEdgeSuspend) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showDialogSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through the failure check before the styles are applied.
        kotlin.ResultKt.throwOnFailure(obj);
        // Same style object is passed for both arguments
        D_2 dialogConfig = this.dark ? new D_2(0, 0, 2, C_2.g) : new D_2(0, 0, 1, C_2.h);
        o_2.a(this.activity, dialogConfig, dialogConfig);
        return Unit.INSTANCE;
    }
}
