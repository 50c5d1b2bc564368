package org.jsoup.internal;

import java.util.function.BinaryOperator;

import org.jsoup.helper.Validate;

/**
 * Merges two string joiners: completes the second and appends its text to the first.
 */
public final class JoinerCombiner implements BinaryOperator {
    @Override
    public Object apply(Object o, Object o2) {
        StringUtil.StringJoiner joiner = (StringUtil.StringJoiner)o;
        StringUtil.StringJoiner joiner2 = (StringUtil.StringJoiner)o2;
        // The second joiner's builder is released and nulled, so it must not be used after
        // combining.
        String joined = StringUtil.releaseBuilder(joiner2.sb);
        joiner2.sb = null;
        // The first joiner must still be open; a finished one fails here.
        Validate.notNull(joiner.sb);
        joiner.sb.append(joined);
        return joiner;
    }
}
