/*
 * Button callbacks selected by id: 0 starts a login with the typed key, 1 dismisses the current
 * notice, and any other id calls the Function0 stored in o. For ids 0 and 1, o must be the
 * MainActivity.
 */
package app.screen;

import androidx.lifecycle.ViewModelKt;

import app.download.DownloadViewModel;
import app.download.ErrorType;
import app.download.LoginAction;
import app.download.MainUiState;

import com.calretra.dl.MainActivity;
import com.calretra.dl.data.NoticeItem;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionHandler implements Function0 {
    public final int id;
    public final Object o;

    public ActionHandler(int i, Object obj) {
        this.id = i;
        this.o = obj;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.o;
        switch (this.id) {
            case 0:
                DownloadViewModel viewModel = ((MainActivity) obj).getViewModel();
                MutableStateFlow stateFlow = viewModel.uiState;
                // The key comes from the latest uiState, is passed through StringsKt.trim and is turned
                // into a String. Only an empty result counts as missing.
                String obj2 = StringsKt.trim(((MainUiState) stateFlow.getValue()).keyInput).toString();
                if (obj2.length() == 0) {
                    // No key entered: show an error message instead of logging in
                    Object value;
                    // The empty-bodied loop retries until compareAndSet accepts the update and rereads the
                    // value each time. The new state carries the prompt text and ErrorType.ERR.
                    while (!stateFlow.compareAndSet(value = stateFlow.getValue(), MainUiState.copy((MainUiState) value, false, null, null, false, false, "请输入密钥", ErrorType.ERR, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -385, 31))) {
                    }
                } else {
                    // A LoginAction built from the view model and the key is handed to BuildersKt.launch
                    // together with the view model's scope.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginAction(viewModel, obj2, null));
                }
                return unit;
            case 1:
                DownloadViewModel viewModel2 = ((MainActivity) obj).getViewModel();
                MutableStateFlow stateFlow2 = viewModel2.uiState;
                NoticeItem noticeItem = ((MainUiState) stateFlow2.getValue()).loginBanner;
                // With no notice in state the tap does nothing. Prefs are written before the state
                // update.
                if (noticeItem != null) {
                    // The dismissed notice is stored under its title and body
                    viewModel2.prefs.setDismissedNoticeKey(noticeItem.getTitle() + "|" + noticeItem.getBody());
                    Object value2;
                    while (!stateFlow2.compareAndSet(value2 = stateFlow2.getValue(), MainUiState.copy((MainUiState) value2, false, null, null, false, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -513, 31))) {
                    }
                }
                return unit;
            default:
                ((Function0) obj).invoke();
                return unit;
        }
    }
}
