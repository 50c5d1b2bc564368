/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package androidx.compose.material3;

import android.util.Log;

import java.util.List;

/**
 * Small shared helpers: a debug log line of a label and a value, and a list element counted from
 * the end.
 */
public final class DebugLogs {

    private DebugLogs() {
    }

    /** Logs prefix followed by value under tag, e.g. "Offset: 120" under "OFFSETLISTENER". */
    public static void logValue(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    /** The element fromEnd places from the end: 1 gives the last one. */
    public static Object fromEnd(int fromEnd, List list) {
        // For a three-item list, 1 reads index 2 and 3 reads index 0. A value of 0, or one above
        // the size, is out of range and throws.
        return list.get(list.size() - fromEnd);
    }
}
