/*
 * A two-argument composable callback that replays one of eight composable calls with arguments
 * captured at construction, with kind a picking the call. Each branch passes the Composer on, plus
 * a flags value derived through RecomposeScopeImplKt.a either from the stored int b or from a
 * constant. Only kind 1 reads the Integer argument; the other kinds unbox it or call getClass on
 * it and ignore its value. Three constructors fix the kind at 1, 7 and 2, while the general one
 * takes it from its last argument, so kinds 0 and 3 to 6 only come from that one.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.TextStyle;

import com.app.foodmandu.mvpArch.feature.more.MoreScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class k implements Function2 {

    /**
     * Branch selector for invoke; final, so a single instance always runs the same call.
     */
    public final int a;

    /**
     * First captured object, cast per kind: transition, item provider, text style, provided value
     * or array, composable lambda, or menu label.
     */
    public final Object d;

    /**
     * Second captured object, cast per kind: the value, key or argument for the call, a content
     * lambda, or a click callback.
     */
    public final Object c;

    /**
     * For kinds 1, 2 and 7 this is the first argument of the call. For kinds 0 and 3 to 5 it is
     * ORed with 1 before RecomposeScopeImplKt.a, and kind 6 passes it to that method unchanged.
     */
    public final int b;

    public k(int i, LazyLayoutItemProvider lazyLayoutItemProvider, Object obj) {
        this.a = 1;
        this.d = lazyLayoutItemProvider;
        this.b = i;
        this.c = obj;
    }

    public k(int i, String str, Function0 function0, int i2) {
        this.a = 7;
        this.b = i;
        this.d = str;
        this.c = function0;
    }

    public k(PagerLazyLayoutItemProvider pagerLazyLayoutItemProvider, int i, Object obj, int i2) {
        this.a = 2;
        this.d = pagerLazyLayoutItemProvider;
        this.b = i;
        this.c = obj;
    }

    /**
     * General constructor: the last argument becomes the kind, and obj and obj2 go to d and c.
     */
    public k(Object obj, Object obj2, int i, int i2) {
        this.a = i2;
        this.d = obj;
        this.c = obj2;
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                Transition transition = (Transition) this.d;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.a(this.b | 1);
                transition.a(this.c, composer, changed);
                break;
            case 1:
                LazyLayoutItemProvider lazyLayoutItemProvider = (LazyLayoutItemProvider) this.d;
                Composer composer2 = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                // composer.p gets bit 0 of flags and whether the low two bits differ from 2, e.g.
                // flags 2 gives (0, false) and flags 3 gives (1, true). When it returns false the
                // provider call is skipped and composer.E runs instead.
                if (composer2.p(flags & 1, (flags & 3) != 2)) {
                    lazyLayoutItemProvider.h(this.b, this.c, composer2, 0);
                } else {
                    composer2.E();
                }
                break;
            case 2:
                PagerLazyLayoutItemProvider pagerLazyLayoutItemProvider = (PagerLazyLayoutItemProvider) this.d;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored int is the item argument here, so the flags come from the constant 1
                // rather than from b.
                int changed2 = RecomposeScopeImplKt.a(1);
                pagerLazyLayoutItemProvider.h(this.b, this.c, composer3, changed2);
                break;
            case 3:
                TextStyle textStyle = (TextStyle) this.d;
                Function2 function2 = (Function2) this.c;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                TextKt.a(textStyle, function2, composer4, RecomposeScopeImplKt.a(this.b | 1));
                break;
            case 4:
                ProvidedValue providedValue = (ProvidedValue) this.d;
                Function2 function22 = (Function2) this.c;
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                CompositionLocalKt.a(providedValue, function22, composer5, RecomposeScopeImplKt.a(this.b | 1));
                break;
            case 5:
                ProvidedValue[] providedValueArr = (ProvidedValue[]) this.d;
                Function2 function23 = (Function2) this.c;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                CompositionLocalKt.b(providedValueArr, function23, composer6, RecomposeScopeImplKt.a(this.b | 1));
                break;
            case 6:
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.d;
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here the 1 is ORed into the result of RecomposeScopeImplKt.a, not into b before
                // the call as in kinds 0 and 3 to 5.
                composableLambdaImpl.b(this.c, composer7, RecomposeScopeImplKt.a(this.b) | 1);
                break;
            default:
                String str = (String) this.d;
                Function0 function0 = (Function0) this.c;
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Kind 7 derives its flags from the constant 7, and b is passed as MenuItem's
                // first argument.
                int changed3 = RecomposeScopeImplKt.a(7);
                MoreScreenKt.MenuItem(this.b, str, function0, composer8, changed3);
                break;
        }
        return Unit.INSTANCE;
    }
}
