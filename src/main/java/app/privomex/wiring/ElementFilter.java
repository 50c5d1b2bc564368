package app.privomex.wiring;

import java.util.HashSet;
import java.util.function.Predicate;

import com.google.firebase.sessions.DispatchingFunction;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Predicate whose mode picks the test: a wrapped function, a node class check,
 * or adding the element to a set.
 */
public final class ElementFilter implements Predicate {
    public final int mode;
    public final Object target;

    public ElementFilter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean test(Object p) {
        // Mode 0 uses the wrapped function's Boolean result; mode 1 checks the node's class; any
        // other mode collects elements.
        switch (mode) {
            case 0:
                return (Boolean) ((DispatchingFunction) target).invoke(p);
            case 1:
                return ((Class) target).isInstance((Node) p);
            default:
                // True only the first time an element is added, so a repeat element fails the
                // test.
                return ((HashSet) target).add((Element) p);
        }
    }
}
