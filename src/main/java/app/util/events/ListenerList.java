package app.util.events;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * List of listeners that all receive an event while the list is enabled.
 */
public final class ListenerList<T> {
    public final ArrayList listeners = new ArrayList();
    public boolean enabled = true;

    public final void dispatch(Object event) {
        // While disabled, events are dropped, not queued.
        if (!enabled) return;
        ArrayList list = listeners;
        // The size is read once, so listeners added during dispatch do not receive this event, and
        // removing one mid-dispatch can skip a listener or throw.
        int len = list.size();
        int i = 0;
        while (i < len) {
            Object listener = list.get(i);
            i = i + 1;
            ((Function1) listener).invoke(event);
        }
    }
}
