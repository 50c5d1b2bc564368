/*
 * Supplies the saved-state Bundle for a SavedStateHandleImpl when the registry asks for it. It
 * first passes every flow's current value and every nested provider's saved Bundle, each with its
 * key, to the handle's a method. Only then does it turn the handle's a map into key-value pairs
 * for bundleOf.
 */
package savedstate;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {

    public final SavedStateHandleImpl handle;

    public SavedStateSaver(SavedStateHandleImpl savedStateHandleImpl) {
        this.handle = savedStateHandleImpl;
    }

    @Override
    public final Bundle saveState() {
        SavedStateHandleImpl savedStateHandleImpl = this.handle;
        // Each MutableStateFlow's value is read at save time, so the latest emitted value is the
        // one passed on.
        Map flows = MapsKt.l(savedStateHandleImpl.d);
        Iterator it = flows.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String str = (String) entry.getKey();
            MutableStateFlow mutableStateFlow = (MutableStateFlow) entry.getValue();
            savedStateHandleImpl.a(mutableStateFlow.getValue(), str);
        }
        Map providers = MapsKt.l(savedStateHandleImpl.b);
        Iterator it2 = providers.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            String str2 = (String) entry2.getKey();
            SavedStateRegistry.SavedStateProvider savedStateProvider = (SavedStateRegistry.SavedStateProvider) entry2.getValue();
            savedStateHandleImpl.a(savedStateProvider.saveState(), str2);
        }
        // The map is read only after both loops, so it is read after every call to a made in them.
        LinkedHashMap map = savedStateHandleImpl.a;
        Pair[] pairs;
        // An empty map gives an empty array, and bundleOf then returns a Bundle with no entries.
        if (map.isEmpty()) {
            pairs = new Pair[0];
        } else {
            ArrayList list = new ArrayList(map.size());
            for (Map.Entry entry3 : (Set<Map.Entry>) map.entrySet()) {
                list.add(new Pair(entry3.getKey(), entry3.getValue()));
            }
            // Passing a zero-length array lets toArray allocate one sized to the list, keeping the
            // map's iteration order.
            pairs = (Pair[]) list.toArray(new Pair[0]);
        }
        Bundle bundle = BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length));
        return bundle;
    }
}
