/*
 * A one-shot coroutine body that hands the activity and a D_2, chosen by the expanded flag, to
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

public final class ShowDialogSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean expanded;

    /**
     * The superclass gets arity 2, which matches the two-argument invoke, along with the
     * continuation.
     */
    public ShowDialogSuspend(boolean z, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.expanded = z;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDialogSuspend(this.expanded, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDialogSuspend showDialogSuspend = (ShowDialogSuspend) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showDialogSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through the failure check before any dialog work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        // Same style object is passed for both arguments
        D_2 dialogConfig = this.expanded ? new D_2(0, 0, 2, C_2.g) : new D_2(0, 0, 1, C_2.h);
        o_2.a(this.activity, dialogConfig, dialogConfig);
        return Unit.INSTANCE;
    }
}
