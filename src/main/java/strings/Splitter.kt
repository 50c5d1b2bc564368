/*
 * Static split helper that Java callers reach as Splitter.split; each call compiles the pattern.
 */
package strings

/**
 * Splits text around the matches of a regular expression, as the version check compares the
 * parts of "5.3.1". [limit] 0 keeps every part.
 */
object Splitter {
    /**
     * A negative limit throws IllegalArgumentException. Trailing empty parts are kept, so "5.3."
     * split on a literal dot gives "5", "3" and "".
     */
    @JvmStatic
    fun split(limit: Int, regex: String, text: String): List<String> = Regex(regex).split(text, limit)
}
