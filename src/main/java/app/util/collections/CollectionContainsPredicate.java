/*
 * Wraps a membership test as a Function1 that returns a boxed Boolean. Both kinds run the same
 * contains check on the held collection.
 */
package app.util.collections;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

/**
 * Predicate that tests whether the given collection contains an element.
 */
public final class CollectionContainsPredicate implements Function1{
    public final Collection collection;
    public final int kind;

    public CollectionContainsPredicate(Collection collection, int kind) {
        super();
        this.collection = collection;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        switch (this.kind) {
            case 0: {
                Collection collection = this.collection;
                // The check reads the collection as it is now, so elements added after
                // construction count. Collections that reject nulls may throw on contains(null).
                return collection.contains(o);
            }
            default: {
                Collection collection = this.collection;
                return collection.contains(o);
            }
        }
    }
}
