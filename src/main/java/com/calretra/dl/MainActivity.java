/*
 * Hosts the download screen. The constructor sets up a lazily created DownloadViewModel and
 * registers a permission-result launcher with the activity result registry, which has to happen
 * before the lifecycle reaches STARTED. onCreate enables edge-to-edge drawing, sends any shared
 * text from the launching intent to the view model, asks for the notification permission when
 * needed, and installs the Compose content. onNewIntent repeats the shared-text handling, so text
 * shared while the screen is already open takes the same path.
 */
package com.calretra.dl;

import activity.ActivityResultRegistry;
import activity.ComponentActivity;
import activity.DetectDarkMode;
import activity.EdgeToEdge;
import activity.ObserverAdapter;
import activity.ProducerLambda;
import activity.SystemBarStyle;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.N_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.v_2;

import composable.ComposableLambda;

import content.LayoutDefaults;

import core.LazyViewModel;
import core.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import launch.PermissionLauncher;

import platform.ComposeView;

import result.LaunchHolder;
import result.RegistryCallback;
import result.RequestCodeSource;
import result.RequestPermission;

import app.screen.AppContentLambda;

import app.ui.compose.ComposeUiKt;

import app.download.DownloadViewModel;
import app.download.MainUiState;

public final class MainActivity extends ComponentActivity {
    /**
     * Nothing is built during construction; the view model is created on the first getValue from
     * the class and the store, factory and extras producers wired in the constructor.
     */
    public final LazyViewModel viewModel$delegate;
    /**
     * onCreate reads this launcher's registry, key and contract directly to launch the
     * notification permission request.
     */
    public final PermissionLauncher permissionLauncher;

    /**
     * Registration happens here because the check below throws once the lifecycle is at or past
     * STARTED; doing it later in onCreate's launch path would be too late.
     */
    public MainActivity() {
        ProducerLambda factoryProducer = new ProducerLambda(this, 4);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(DownloadViewModel.class);
        ProducerLambda storeProducer = new ProducerLambda(this, 5);
        ProducerLambda extrasProducer = new ProducerLambda(this, 6);
        LazyViewModel lazyViewModel = new LazyViewModel(0);
        lazyViewModel.viewModelClass = viewModelClass;
        lazyViewModel.storeProducer = storeProducer;
        lazyViewModel.factoryProducer = factoryProducer;
        lazyViewModel.extrasProducer = extrasProducer;
        this.viewModel$delegate = lazyViewModel;
        RequestPermission contract = new RequestPermission(21);
        ResultCallback resultCallback = new ResultCallback(12);
        ActivityResultRegistry registry = this.activityResultRegistry;
        Intrinsics.checkNotNullParameter(registry, "registry");
        // The suffix comes from requestCounter.getAndIncrement, so successive registrations get
        // distinct keys, for example activity_rq#5 and then activity_rq#6.
        final String key = "activity_rq#" + requestCounter.getAndIncrement();
        Intrinsics.checkNotNullParameter(key, "key");
        v_2 lifecycle = this.lifecycleRegistry;
        if (lifecycle.c.compareTo(Lifecycle.State.STARTED) >= 0) {
            throw new IllegalStateException("LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.c + ". LifecycleOwners must call register before they are STARTED.");
        }
        LinkedHashMap linkedHashMap = registry.keyToRequestCode;
        // A key that already has a request code keeps it; a new code is picked only for an unseen
        // key.
        if (linkedHashMap.get(key) == null) {
            // Take the first request code that is not in use yet
            Iterator iterator = SequencesKt.generateSequence(RequestCodeSource.INSTANCE).iterator();
            Number number;
            Map map;
            do {
                if (!iterator.hasNext()) {
                    // Reached only if the candidate sequence runs out before a free code is found.
                    throw new NoSuchElementException("Sequence contains no element matching the predicate.");
                }
                number = (Number) iterator.next();
                map = registry.requestCodeToKey;
            } while (map.containsKey(number.intValue()));
            int requestCode = number.intValue();
            // Both maps are written together so code-to-key and key-to-code stay inverse lookups
            // of each other.
            map.put(requestCode, key);
            linkedHashMap.put(key, requestCode);
        }
        LinkedHashMap linkedHashMap2 = registry.keyToCallbacks;
        LaunchHolder launchHolder = (LaunchHolder) linkedHashMap2.get(key);
        // An existing holder for the key is reused so its earlier callbacks are kept; otherwise a
        // new one is bound to this activity's lifecycle.
        if (launchHolder == null) {
            launchHolder = new LaunchHolder(lifecycle);
        }
        RegistryCallback registryCallback = new RegistryCallback(registry, key, resultCallback, contract);
        // The callback both observes the lifecycle and sits in the holder's list, and the holder
        // is stored back so later lookups by this key find it.
        launchHolder.lifecycle.a(registryCallback);
        launchHolder.callbacks.add(registryCallback);
        linkedHashMap2.put(key, launchHolder);
        this.permissionLauncher = new PermissionLauncher(registry, key, contract);
    }

    public final DownloadViewModel getViewModel() {
        return (DownloadViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Acts only on an ACTION_SEND intent of type text/plain whose EXTRA_TEXT is present and not
     * blank; a null intent does nothing. The trimmed text goes straight to pasteInput when the
     * user is logged in, and otherwise is kept in pendingUrl. For example, "  abc \n" becomes
     * "abc".
     */
    public final void handleSharedText(Intent intent) {
        String string;
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_SEND) && Intrinsics.areEqual(intent.getType(), "text/plain") && (string = intent.getStringExtra(Intent.EXTRA_TEXT)) != null && !StringsKt.isBlank(string)) {
            DownloadViewModel viewModel = getViewModel();
            CharSequence trim = StringsKt.trim(string);
            String text = trim.toString();
            if (text != null && text.length() != 0) {
                // The login state is read from the current uiState value at the moment of the
                // call.
                if (((MainUiState) viewModel.uiState.getValue()).loggedIn) {
                    viewModel.pasteInput(text);
                } else {
                    viewModel.pendingUrl = text;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar style is transparent, the navigation bar style takes the EdgeToEdge light and dark
        // scrim constants.
        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, UiModeManager.MODE_NIGHT_AUTO, DetectDarkMode.DEFAULT);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(EdgeToEdge.LIGHT_SCRIM, EdgeToEdge.DARK_SCRIM, UiModeManager.MODE_NIGHT_AUTO, DetectDarkMode.DEFAULT);
        EdgeToEdge.enable(this, statusBarStyle, navigationBarStyle);
        // Shared text is handled before the UI is set up, so the view model already holds it when
        // the content first composes.
        handleSharedText(getIntent());
        // Ask for the notification permission on Android 13 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ComposeUiKt.notificationPermissionState(this) != PackageManager.PERMISSION_GRANTED) {
            PermissionLauncher launcher = this.permissionLauncher;
            ActivityResultRegistry launchRegistry = (ActivityResultRegistry) launcher.registry;
            LinkedHashMap keyToRequestCode = launchRegistry.keyToRequestCode;
            String launchKey = (String) launcher.key;
            Object requestCode = keyToRequestCode.get(launchKey);
            RequestPermission contract = (RequestPermission) launcher.contract;
            // Launching needs a request code registered under the launcher's key; without one,
            // this throws instead of launching.
            if (requestCode == null) {
                throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input android.permission.POST_NOTIFICATIONS. You must ensure the ActivityResultLauncher is registered before calling launch().");
            }
            int code = ((Number) requestCode).intValue();
            ArrayList launchedKeys = launchRegistry.launchedKeys;
            // The key is marked as launched before onLaunch and removed again if onLaunch throws,
            // so a failed launch does not leave it marked.
            launchedKeys.add(launchKey);
            try {
                launchRegistry.onLaunch(code, contract);
            } catch (Exception e) {
                launchedKeys.remove(launchKey);
                throw e;
            }
        }
        // The observer is added after the permission request and before the content is set.
        this.lifecycleRegistry.a(new ObserverAdapter(2, this));
        ComposableLambda content = new ComposableLambda(232246454, new AppContentLambda(0, this), true);
        // If the first child of the content container is already a ComposeView, it is reused and
        // only its content is replaced; otherwise a new one is created and attached.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView = childAt instanceof ComposeView ? (ComposeView) childAt : null;
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeView composeView2 = new ComposeView(this);
            composeView2.setParentCompositionContext(null);
            composeView2.setContent(content);
            View decorView = getWindow().getDecorView();
            // Each owner tag is set on the decor view only when missing, so owners that are
            // already present are not replaced, and all of this is done before setContentView.
            if (N_2.d(decorView) == null) {
                N_2.h(decorView, this);
            }
            if (N_2.e(decorView) == null) {
                decorView.setTag(2131034198, this);
            }
            if (N_2.f(decorView) == null) {
                decorView.setTag(2131034197, this);
            }
            setContentView(composeView2, LayoutDefaults.DEFAULT_PARAMS);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // started the activity.
        setIntent(intent);
        handleSharedText(intent);
    }
}
