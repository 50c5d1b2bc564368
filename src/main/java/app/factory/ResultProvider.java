/*
 * Supplies a value on each invoke(), picked by kind from a fixed table of cases 0 to 28 plus a
 * default. Cases build fresh objects (an empty list, a DAO, a snapshot observer, a random int),
 * return constants or null, resolve reflective Method handles and window-extension backends, or
 * throw. The reflective and window-extension cases catch failures and fall back to null, an empty
 * controller or a failed-initialization cleaner. Nothing is cached here, so each call repeats the
 * work of its case. Any kind outside 0 to 28 calls Util.performDefaultAction() and returns Unit.
 */
package app.factory;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ImmLeaksCleaner;
import androidx.activity.compose.LocalActivityResultRegistryOwner;
import androidx.activity.compose.LocalFullyDrawnReporterOwner;
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.text.AutofillHighlightKt;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.retain.ForgetfulRetainedValuesStore;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.window.area.EmptyWindowAreaControllerImpl;
import androidx.window.area.SafeWindowAreaComponentProvider;
import androidx.window.area.WindowAreaController;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.core.BuildConfig;
import androidx.window.core.ConsumerAdapter;
import androidx.window.core.ExtensionsUtil;
import androidx.window.core.VerificationMode;
import androidx.window.extensions.area.WindowAreaComponent;
import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.layout.SafeWindowLayoutComponentProvider;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi1;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi2;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi6;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi9;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

import app.animation.converters.ValueConverter;

import com.app.foodmandu.mvpArch.feature.cart.cartActivity.CartActivity;
import com.app.foodmandu.util.Util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class ResultProvider implements Function0 {
    /**
     * Fixed at construction; selects the branch taken by invoke().
     */
    public final int kind;

    public ResultProvider(int n) {
        this.kind = n;
    }

    /**
     * The owner argument is not stored; only n affects behaviour.
     */
    public ResultProvider(Object owner, int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        // The same Unit is returned by the default branch and by kind 22.
        Unit unit = Unit.INSTANCE;
        WindowAreaComponent component = null;
        Object result = null;
        switch (this.kind) {
            default: {
                Util.performDefaultAction();
                return unit;
            }
            case 28: {
                return new RawWorkInfoDao_Impl();
            }
            case 27: {
                Lazy ignored = WindowInfoTracker.Companion.a;
                // Catching Throwable means any failure while probing window extensions, including
                // missing classes, yields null instead of an exception.
                try {
                    ClassLoader classLoader = WindowInfoTracker.class.getClassLoader();
                    SafeWindowLayoutComponentProvider provider;
                    // With no class loader there is no provider, and the method returns null.
                    if (classLoader != null) {
                        provider = new SafeWindowLayoutComponentProvider(classLoader,
                                new ConsumerAdapter(classLoader));
                    } else {
                        provider = null;
                    }
                    if (provider != null) {
                        WindowLayoutComponent layoutComponent = provider.a();
                        if (layoutComponent != null) {
                            ConsumerAdapter adapter = new ConsumerAdapter(classLoader);
                            // Picks the extension backend that matches the available API level.
                            int apiLevel = ExtensionsUtil.a();
                            // Checked from the highest threshold down, so a value of 7 gives the
                            // Api6 backend, 4 gives Api2, 1 gives Api1, and 0 or below gives the
                            // no-argument Api0.
                            if (apiLevel >= 9) {
                                result = new ExtensionWindowBackendApi9(layoutComponent, adapter);
                            } else if (apiLevel >= 6) {
                                result = new ExtensionWindowBackendApi6(layoutComponent, adapter);
                            } else if (apiLevel >= 2) {
                                result = new ExtensionWindowBackendApi2(layoutComponent, adapter);
                            } else if (apiLevel == 1) {
                                result = new ExtensionWindowBackendApi1(layoutComponent, adapter);
                            } else {
                                result = new ExtensionWindowBackendApi0();
                            }
                        }
                    }
                } catch (Throwable e) {}
                return result;
            }
            case 26: {
                String ignored = WindowAreaController.a;
                try {
                    ClassLoader classLoader = WindowAreaController.Companion.class.getClassLoader();
                    if (classLoader != null) {
                        component = new SafeWindowAreaComponentProvider(classLoader).a();
                        result = component;
                    }
                } catch (Throwable e) {
                    // The failure is logged only in LOG verification mode; otherwise it is dropped
                    // and result stays null.
                    if (BuildConfig.a == VerificationMode.LOG) {
                        Log.d(WindowAreaController.a, "Failed to load WindowExtensions");
                    }
                }
                // All three conditions must hold for the real controller: SDK 30 or higher, a
                // loaded component, and ExtensionsUtil.a() of at least 3. For example, SDK 29 with
                // a component still gets the empty controller.
                return Build.VERSION.SDK_INT > 29 && result != null && ExtensionsUtil.a() >= 3
                        ? new WindowAreaControllerImpl(component) : new EmptyWindowAreaControllerImpl();
            }
            case 25: {
                // Looks up beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session class.
                try {
                    // The return type of the lazily held Method is the class searched below. A
                    // null Method, a null return type or any thrown error returns null.
                    Method value = (Method) ((Lazy) FrameworkSQLiteDatabase.d).getValue();
                    if (value != null) {
                        Class returnType = value.getReturnType();
                        if (returnType != null) {
                            Class[] parameterTypes = new Class[4];
                            // int.class is reused for both int slots, giving the order int,
                            // listener, int, CancellationSignal.
                            Class intType = parameterTypes[0] = int.class;
                            parameterTypes[1] = SQLiteTransactionListener.class;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = CancellationSignal.class;
                            result = returnType.getDeclaredMethod("beginTransaction", parameterTypes);
                        }
                    }
                } catch (Throwable e) {}
                return result;
            }
            case 24: {
                String[] ignored = FrameworkSQLiteDatabase.b;
                // Makes SQLiteDatabase.getThreadSession() accessible via reflection.
                try {
                    // A null parameter-type array is treated as no parameters, so this finds the
                    // no-argument method.
                    AccessibleObject declaredMethod = SQLiteDatabase.class
                            .getDeclaredMethod("getThreadSession", null);
                    // setAccessible lets later invoke calls reach the method regardless of its
                    // access modifier; any failure here returns null.
                    declaredMethod.setAccessible(true);
                    result = declaredMethod;
                } catch (Throwable e) {}
                return result;
            }
            case 23: {
                return Boolean.TRUE;
            }
            case 22: {
                return unit;
            }
            case 21: {
                int ignored = LocalNavigationEventDispatcherOwner.a;
                return null;
            }
            case 20: {
                DynamicProvidableCompositionLocal ignored = LocalViewModelStoreOwner.a;
                return null;
            }
            case 19: {
                ProvidableCompositionLocal ignored = LocalLifecycleOwnerKt.a;
                // Unlike the neighbouring CompositionLocal cases, which return null, this case
                // throws, so a caller reading it without a provided value fails.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            }
            case 18: {
                StaticProvidableCompositionLocal ignored = InspectionTablesKt.a;
                return null;
            }
            case 17: {
                StaticProvidableCompositionLocal ignored = CompositionErrorContextKt.a;
                return null;
            }
            case 16: {
                StaticProvidableCompositionLocal ignored = LocalRetainedValuesStoreKt.a;
                return ForgetfulRetainedValuesStore.a;
            }
            // Kinds 8, 9, 13, 14 and 15 execute throw null, which throws a NullPointerException.
            case 15: {
                throw null;
            }
            case 14: {
                throw null;
            }
            case 13: {
                throw null;
            }
            case 12: {
                DynamicProvidableCompositionLocal ignored = TextContextMenuProviderKt.a;
                return null;
            }
            case 11: {
                StaticProvidableCompositionLocal ignored = BasicText_androidKt.a;
                return null;
            }
            case 10: {
                DynamicProvidableCompositionLocal ignored = AutofillHighlightKt.a;
                // A new SolidColor is built on each call from a fixed packed colour constant.
                return new SolidColor(ColorKt.b(1308617531));
            }
            case 9: {
                throw null;
            }
            case 8: {
                throw null;
            }
            case 7: {
                return null;
            }
            case 6: {
                ValueConverter ignored = TransitionKt.a;
                // A new SnapshotStateObserver is created per call around a new ValueConverter(5).
                SnapshotStateObserver observer = new SnapshotStateObserver(new ValueConverter(5));
                observer.h = Snapshot.Companion.d(observer.d);
                return observer;
            }
            case 5: {
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
                // 2147483647: never below 65536 and never past Integer.MAX_VALUE.
                return Random.Default.nextInt(2147418112) + 65536;
            }
            case 4: {
                int ignored = LocalOnBackPressedDispatcherOwner.a;
                return null;
            }
            case 3: {
                int ignored = LocalFullyDrawnReporterOwner.a;
                return null;
            }
            case 2: {
                int ignored = LocalActivityResultRegistryOwner.a;
                return null;
            }
            case 1: {
                Lazy ignored = ImmLeaksCleaner.a;
                ImmLeaksCleaner.Cleaner cleaner;
                try {
                    // All three fields must exist for a ValidCleaner; the first missing one throws
                    // NoSuchFieldException and selects FailedInitialization. Other exceptions are
                    // not caught here.
                    InputMethodManager.class.getDeclaredField("mServedView").setAccessible(true);
                    InputMethodManager.class.getDeclaredField("mNextServedView").setAccessible(true);
                    InputMethodManager.class.getDeclaredField("mH").setAccessible(true);
                    cleaner = new ImmLeaksCleaner.ValidCleaner();
                } catch (NoSuchFieldException e) {
                    cleaner = ImmLeaksCleaner.FailedInitialization.a;
                }
                return cleaner;
            }
            case 0: {
                int ignored = CartActivity.DEFAULT_VALUE;
                // A new empty list is returned on each call, so callers never share one.
                return new ArrayList<>();
            }
        }
    }
}
