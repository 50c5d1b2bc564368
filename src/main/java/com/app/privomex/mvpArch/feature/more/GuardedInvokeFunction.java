/*
 * Wraps a Kotlin Function0 and changes how its result is returned, based on type. Types 0 to 3
 * call the function, discard its result and return Unit. Any other type returns the function's
 * result as a List, replacing an SSLPeerUnverifiedException with an empty list.
 */
package com.app.foodmandu.mvpArch.feature.more;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class GuardedInvokeFunction implements Function0 {
    public final int type;
    public final Function0 function;

    public GuardedInvokeFunction(int type, Function0 function0) {
        this.type = type;
        this.function = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.function;
        // Cases 0 to 3 behave identically, and any exception from the function propagates to the
        // caller.
        switch (this.type) {
            case 0:
                function0.invoke();
                return unit;
            case 1:
                function0.invoke();
                return unit;
            case 2:
                function0.invoke();
                return unit;
            case 3:
                function0.invoke();
                return unit;
            default:
                List list;
                try {
                    // lets the checked exception thrown by the Kotlin function be caught here
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // The result must be a List or null. Any other type fails the cast, and that
                    // exception is not caught.
                    list = (List) function0.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    // Only SSLPeerUnverifiedException is turned into Kotlin's shared empty list;
                    // every other exception propagates.
                    list = EmptyList.INSTANCE;
                }
                return list;
        }
    }
}
