/*
 * Delegates to the report's own compareTo. Both arguments must be ErrorReportData, so a null or
 * another object fails the cast.
 */
package androidx.compose.ui.node

import com.facebook.internal.instrument.errorreport.ErrorReportData

/**
 * Orders the SDK's stored error reports (kind 7) the way the reports order themselves, newest
 * first, so that trimming the list keeps the latest ones.
 */
class ErrorReportComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int =
        (first as ErrorReportData).compareTo(second as ErrorReportData)
}
