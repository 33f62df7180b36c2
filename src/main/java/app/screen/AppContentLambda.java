/*
 * Supplies two composable bodies, picked by mode. Mode 0 draws the main activity screen and mode 1
 * draws a fixed title in the palette's text color. Mode 0 collects the view model's uiEvents flow
 * into a state holder while the lifecycle is at least STARTED. It then works out dark or light
 * from the stored theme preference and starts effects keyed on that choice and on the toast text.
 * Last, it wraps the content in the app theme. Each remembered object sits in a composer slot and
 * is rebuilt only when one of its keys changes or the slot is empty.
 */
package app.screen;

import D.j1_2;

import G.O0;
import G.W_2;
import G.c0_2;
import G.l_2;
import G.p_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.download.DownloadViewModel;
import app.download.MainUiState;
import app.theme.ColorPalette;
import app.theme.LocalColors;

import com.calretra.dl.MainActivity;
import com.calretra.dl.data.ThemePref;

import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlow;

/**
 * mode chooses the branch in invoke. host is cast to MainActivity in mode 0 and to ColorPalette in
 * any other mode, so a wrong pairing fails with ClassCastException.
 */
public final class AppContentLambda implements Function2 {
    public final int mode;
    public final Object host;

    public AppContentLambda(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Starts as dark, and only the LIGHT and AUTO branches below change it.
        boolean useDark = true;
        Unit unit = Unit.INSTANCE;
        Object host = this.host;
        switch (this.mode) {
            case 0:
                {
                p_2 composer = (p_2) composerArg;
                // When the low two bits of the changed flags equal 2 and composer.B() returns
                // true, this body is skipped through P(). Otherwise it is composed again.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // The flow, lifecycle, target state and context are copied from here later and
                    // compared one by one, to decide whether the launched effect must be
                    // registered again.
                    Object[] keys = new Object[4];
                    MainActivity mainActivity = (MainActivity) host;
                    DownloadViewModel viewModel = mainActivity.getViewModel();
                    // The lifecycle owner comes from the composition local h1.f.a, so the
                    // collection follows the lifecycle of the composition that hosts it.
                    LifecycleOwner lifecycleOwner = (LifecycleOwner) composer.k(h1.f.a);
                    Lifecycle.State Lifecycle_State_STARTED = Lifecycle.State.STARTED;
                    EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                    StateFlow _this_uiEvents = viewModel.uiEvents;
                    keys[0] = _this_uiEvents;
                    // The flow's current value seeds the state holder on first composition, so the
                    // screen has a state before any collection has run.
                    Object flow = _this_uiEvents.getValue();
                    Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                    keys[1] = lifecycle;
                    keys[2] = Lifecycle_State_STARTED;
                    keys[3] = context;
                    // The four checks are OR-ed, so a change in any input builds a new h1.d_2
                    // collector. The K() calls after this must come in the same order on every
                    // composition to line up with their slots.
                    boolean inputChanged = composer.h(lifecycle);
                    inputChanged |= composer.f(Lifecycle_State_STARTED);
                    inputChanged |= composer.h(context);
                    inputChanged |= composer.h(_this_uiEvents);
                    Object nextValue = composer.K();
                    W_2 Composer_Companion_getEmpty = l_2.a;
                    if (inputChanged || nextValue == Composer_Companion_getEmpty) {
                        h1.d_2 paramConfig = new h1.d_2(
                                lifecycle,
                                Lifecycle_State_STARTED,
                                context,
                                _this_uiEvents,
                                null
                        );
                        composer.d0(paramConfig);
                        nextValue = paramConfig;
                    }
                    Function2 function_2 = (Function2) nextValue;
                    Object uiState$delegate = composer.K();
                    // Created only when the slot is empty and with no keys, so later compositions
                    // reuse the same holder.
                    if (uiState$delegate == Composer_Companion_getEmpty) {
                        uiState$delegate = G.d_2.I(flow, W_2.i);
                        composer.d0(uiState$delegate);
                    }
                    c0_2 mutableState = (c0_2) uiState$delegate;
                    Object[] objArr_2 = Arrays.copyOf(keys, 4);
                    boolean inputChanged2 = composer.h(function_2);
                    Object nextValue_2 = composer.K();
                    if (inputChanged2 || nextValue_2 == Composer_Companion_getEmpty) {
                        // O0 pairs the collector with the state holder and is rebuilt only when
                        // the collector object itself changes.
                        O0 O0_2 = new O0(function_2, mutableState, null);
                        composer.d0(O0_2);
                        nextValue_2 = O0_2;
                    }
                    Function2 function_22 = (Function2) nextValue_2;
                    CoroutineContext effectContext = composer.b.h();
                    Object[] objArr_3 = Arrays.copyOf(objArr_2, objArr_2.length);
                    boolean inputChanged3 = false;
                    // Each key is compared with its stored slot value, and one differing key is
                    // enough to register a new G.T_2 effect.
                    for (Object key : objArr_3) {
                        inputChanged3 |= composer.f(key);
                    }
                    Object nextValue_3 = composer.K();
                    if (inputChanged3 || nextValue_3 == Composer_Companion_getEmpty) {
                        composer.d0(new G.T_2(effectContext, function_22));
                    }
                    // Read on every composition so that AUTO follows the current system setting.
                    boolean currentSystemDark = a.a_2.H(composer);
                    ThemePref themePref = ((MainUiState) mutableState.getValue()).themePref;
                    // Example: AUTO with the system not dark gives useDark false, while DARK keeps
                    // the default true. Any constant not listed throws NoWhenBranchMatchedException.
                    switch (themePref) {
                        case DARK:
                            break;
                        case LIGHT:
                            useDark = false;
                            break;
                        case AUTO:
                            useDark = currentSystemDark;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    Boolean valueOf = useDark;
                    // A group with a fixed key surrounds the cached EnableEdgeToEdgeSuspend, and
                    // p(false) closes it. valueOf is passed as the effect key, so the effect
                    // restarts whenever useDark changes.
                    composer.U(-1053470282);
                    boolean changed = composer.g(useDark) | composer.h(mainActivity);
                    Object nextValue_4 = composer.K();
                    if (changed || nextValue_4 == Composer_Companion_getEmpty) {
                        EnableEdgeToEdgeSuspend function2_2 = new EnableEdgeToEdgeSuspend(useDark, mainActivity, null);
                        composer.d0(function2_2);
                        nextValue_4 = function2_2;
                    }
                    Function2 function23 = (Function2) nextValue_4;
                    composer.p(false);
                    G.d_2.d(function23, composer, valueOf);
                    // The toast text is the key of the second effect, so every new text value
                    // restarts ShowErrorToastSuspend.
                    String toastText$delegate = ((MainUiState) mutableState.getValue()).toastText;
                    composer.U(-1053457959);
                    boolean changed_2 = composer.f(mutableState) | composer.h(mainActivity);
                    Object nextValue_5 = composer.K();
                    if (changed_2 || nextValue_5 == Composer_Companion_getEmpty) {
                        ShowErrorToastSuspend function2_22 = new ShowErrorToastSuspend(mainActivity, mutableState, null);
                        composer.d0(function2_22);
                        nextValue_5 = function2_22;
                    }
                    Function2 function2_3 = (Function2) nextValue_5;
                    composer.p(false);
                    G.d_2.d(function2_3, composer, toastText$delegate);
                    // The theme preference itself is passed here, not useDark. The content lambda
                    // receives the activity and the state holder.
                    LocalColors.AppTheme(
                            ((MainUiState) mutableState.getValue()).themePref,
                            O.f.b(-411467466, new ComposeContentLambda(mainActivity, 0, mutableState), composer),
                            composer,
                            48
                    );
                }
                return unit;
            }
            default:
                {
                p_2 composer_2 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer_2.B()) {
                    composer_2.P();
                } else {
                    // In this branch host must be a ColorPalette. Its textColor colors the fixed
                    // title, drawn at size a.a_2.B(16).
                    ColorPalette resources = (ColorPalette) host;
                    j1_2.b(
                            "浏览器备用下载风险提示",
                            null,
                            resources.textColor,
                            a.a_2.B(16),
                            null,
                            F0.l_2.i,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer_2,
                            199686,
                            0,
                            131026
                    );
                }
                return unit;
            }
        }
    }
}
