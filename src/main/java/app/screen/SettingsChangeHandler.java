/*
 * A single callback class serves three settings inputs, chosen by id: 0 applies a ThemePref
 * through the view model, 1 stores edited key text in uiState, and any other id treats the input
 * as the remember-key switch. Each branch reaches the view model through the activity given at
 * construction and returns unit.
 */
package app.screen;

import app.download.DownloadViewModel;
import app.download.ErrorType;
import app.download.MainUiState;

import com.calretra.dl.MainActivity;
import com.calretra.dl.data.AppPrefs;
import com.calretra.dl.data.ThemePref;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsChangeHandler implements Function1 {
    public final int id;
    public final MainActivity activity;

    public SettingsChangeHandler(MainActivity mainActivity, int i) {
        this.id = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        // The argument's type must match id: a ThemePref for 0, a String for 1 and a Boolean
        // otherwise, or the cast throws ClassCastException.
        switch (this.id) {
            case 0:
                ThemePref themePref = (ThemePref) obj;
                Intrinsics.checkNotNullParameter(themePref, "it");
                mainActivity.getViewModel().setTheme(themePref);
                return unit;
            case 1:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                DownloadViewModel viewModel = mainActivity.getViewModel();
                MutableStateFlow stateFlow;
                Object value;
                // Stores the edited key and clears the message, retrying until the compare-and-set succeeds
                do {
                    // The text is passed through StringsKt.take with 32 before it is stored. The same
                    // copy also sets ErrorType.NONE, so editing the key resets an earlier error
                    // type along with the message.
                    stateFlow = viewModel.uiState;
                } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), MainUiState.copy((MainUiState) value, false, null, StringsKt.take(str, 32), false, false, "", ErrorType.NONE, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -401, 31)));
                return unit;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                DownloadViewModel viewModel2 = mainActivity.getViewModel();
                AppPrefs appPrefs = viewModel2.prefs;
                // The choice is written to prefs before uiState changes. Turning it off also
                // empties the saved key, while turning it on keeps any key already saved.
                appPrefs.setRememberKey(booleanValue);
                if (!booleanValue) {
                    appPrefs.setSavedKey("");
                }
                MutableStateFlow stateFlow2;
                Object value2;
                do {
                    stateFlow2 = viewModel2.uiState;
                } while (!stateFlow2.compareAndSet(value2 = stateFlow2.getValue(), MainUiState.copy((MainUiState) value2, false, null, null, booleanValue, false, null, null, null, null, null, false, null, null, null, null, null, 0, 0, 0, false, null, null, null, null, null, 0L, null, null, null, null, false, null, null, null, -33, 31)));
                return unit;
        }
    }
}
