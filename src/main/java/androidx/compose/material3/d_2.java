package androidx.compose.material3;

import android.util.Log;

import java.util.List;

/**
 * Small shared helpers: a debug log line of a label and a value, and a list element counted from
 * the end.
 */
public final class d_2 {

    private d_2() {
    }

    /** Logs prefix followed by value under tag, e.g. "Offset: 120" under "OFFSETLISTENER". */
    public static void y(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    /** The element fromEnd places from the end: 1 gives the last one. */
    public static Object e(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }
}
