package org.jsoup.internal;

import java.util.function.Function;

/**
 * Completes a string joiner, releasing its builder and returning the joined text.
 */
public final class JoinerFinisher implements Function {
    @Override
    public Object apply(Object o) {
        StringUtil.StringJoiner joiner = (StringUtil.StringJoiner)o;
        // Nulling the builder marks the joiner finished; calling this twice fails.
        String joined = StringUtil.releaseBuilder(joiner.sb);
        joiner.sb = null;
        return joined;
    }
}
