package org.jsoup.internal;

import java.util.function.Supplier;

/**
 * Creates a new string joiner for the given delimiter.
 */
public final class JoinerSupplier implements Supplier {
    public final String delimiter;

    public JoinerSupplier(String delimiter) {
        super();
        this.delimiter = delimiter;
    }

    @Override
    public Object get() {
        // Each call yields a fresh joiner sharing the same delimiter.
        return new StringUtil.StringJoiner(delimiter);
    }
}
