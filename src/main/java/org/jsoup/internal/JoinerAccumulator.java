package org.jsoup.internal;

import java.util.function.BiConsumer;

/**
 * Adds a character sequence to a string joiner.
 */
public final class JoinerAccumulator implements BiConsumer {
    @Override
    public void accept(Object o, Object o2) {
        StringUtil.StringJoiner joiner = (StringUtil.StringJoiner)o;
        CharSequence string = (CharSequence)o2;
        // Adds one item; the joiner places the delimiter between items.
        joiner.add(string);
    }
}
