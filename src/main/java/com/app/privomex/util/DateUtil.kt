/*
 * Tries each known pattern in order. The first one that parses gives the result, which is
 * rewritten as yyyy-MM-dd.
 */
package com.app.foodmandu.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Dates as the server takes them (yyyy-MM-dd), from the forms the app shows or stores.
 */
object DateUtil {
    /**
     * Order matters. Non-lenient parsing rejects out-of-range days instead of rolling them into
     * the next month.
     */
    private val inputPatterns = listOf("yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "dd MMM yyyy", "MMM dd, yyyy", "EEE, dd MMM yyyy", "yyyy-MM-dd'T'HH:mm:ss")

    /** The date as yyyy-MM-dd; null stays null and text in no known form is returned unchanged. */
    @JvmStatic
    fun formatDate(date: String?): String? {
        // Blank text is returned as it is, not formatted.
        if (date.isNullOrBlank()) return date
        for (pattern in inputPatterns) {
            // A new parser is made for each try because SimpleDateFormat keeps state. The English
            // locale makes month and day names like "Jan" and "Mon" parse the same on every
            // device.
            val parser = SimpleDateFormat(pattern, Locale.ENGLISH)
            parser.isLenient = false
            try {
                val parsed = parser.parse(date.trim()) ?: continue
                return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(parsed)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return date
    }
}
