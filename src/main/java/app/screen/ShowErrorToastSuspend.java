/*
 * Shows the UI state's pending toast text and then empties it in the view model's uiState. The
 * message is read from errorState, but the clearing goes through the uiState of the view model
 * that the activity holds. invoke makes a fresh instance through create and runs invokeSuspend
 * with unit at once.
 */
package app.screen;

import G.c0_2;

import android.widget.Toast;

import app.download.ui.DownloadUiHelpers;
import app.download.DownloadViewModel;
import app.download.MainUiState;

import com.calretra.dl.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ShowErrorToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final c0_2 errorState;

    public ShowErrorToastSuspend(MainActivity mainActivity, c0_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.errorState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowErrorToastSuspend(this.activity, this.errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowErrorToastSuspend showErrorToastSuspend = (ShowErrorToastSuspend) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showErrorToastSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Nothing happens when StringsKt.isBlank returns true for the message; otherwise the toast is
        // shown and the state is updated.
        if (!StringsKt.isBlank(((MainUiState) this.errorState.getValue()).toastText)) {
            // Duration 0 is Toast.LENGTH_SHORT. The message is read from errorState again instead
            // of from a saved local.
            Toast.makeText(this.activity, ((MainUiState) this.errorState.getValue()).toastText, Toast.LENGTH_SHORT).show();
            DownloadViewModel viewModel = this.activity.getViewModel();
            MutableStateFlow stateFlow;
            Object value;
            // Clears the shown message, retrying until the compare-and-set succeeds
            do {
                // The loop rereads the current value on every pass, so a change another writer
                // makes between the read and the write is not overwritten.
                stateFlow = viewModel.uiState;
            } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), MainUiState.copy((MainUiState) value, false, null, null, false, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, "", -1, 15)));
        }
        return Unit.INSTANCE;
    }
}
