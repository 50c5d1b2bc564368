package org.jsoup.internal;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.function.Supplier;

/**
 * Supplies pooled objects by kind: byte read buffers, soft-referenced pool stacks and string builders.
 */
public final class ResourceSupplier implements Supplier {
    public final int kind;

    public ResourceSupplier(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0: {
                // Kind 0 supplies an 8192-byte read buffer.
                return new byte[8192];
            }
            case 1: {
                // The soft reference lets the pool stack be reclaimed under memory pressure.
                return new SoftReference(new ArrayDeque());
            }
            default: {
                // Any other kind supplies a builder with 1024 initial capacity.
                return new StringBuilder(1024);
            }
        }
    }
}
