package rx.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Subscription that keeps track of the number of subscriptions and unsubscribes from the
 * underlying subscription if and only if all child subscriptions have been unsubscribed.
 */
public final class RefCountSubscription implements Subscription {
    /** The initial state. */
    public static final State c = new State(0, false);
    /** The atomic updater. */
    public final AtomicReference<State> b = new AtomicReference<State>(c);
    /** The composite Subscription wrapped. */
    public final CompositeSubscription a;
    
    /**
     * Constructor.
     * @param subscription the subscription to wrap
     */
    public RefCountSubscription(CompositeSubscription subscription) {
        this.a = subscription;
    }
    
    /**
     * Returns a subscription which when unsubscribed, only unsubscribes the target subscription
     * if all children have unsubscribed.
     * @return the subscription that disconnects from the underlying subscription
     */
    public final Subscription a() {
        // Retries until the compare-and-set wins; a concurrent change to the state makes the
        // attempt start over from a fresh read.
        for (;;) {
            State current = b.get();
            // Once unsubscription has been requested no new child is counted; callers get
            // Subscriptions.a instead of an inner subscription.
            if (current.a) {
                return Subscriptions.a;
            }
            // The state is immutable, so every change builds a new State and publishes it only
            // through compareAndSet.
            State next = new State(current.b + 1, current.a);
            if (b.compareAndSet(current, next)) {
                return new InnerSubscription(this);
            }
        }
    }
    
    @Override
    public final boolean isUnsubscribed() {
        return b.get().a;
    }
    
    @Override
    public final void unsubscribe() {
        for (;;) {
            State current = b.get();
            if (current.a) {
                break;
            }
            // Only the flag is set here; the count is kept, so the wrapped subscription waits
            // until every outstanding child has unsubscribed.
            State next = new State(current.b, true);
            if (b.compareAndSet(current, next)) {
                // With live children the count is above zero, and the last InnerSubscription to
                // unsubscribe makes this call instead.
                if (next.a && next.b == 0) {
                    a.unsubscribe();
                }
                break;
            }
        }
    }
    /**
     * The immutable state.
     */
    public static final class State {
        /** Indicate the unsubscription has been requested. */
        public final boolean a;
        /** The number of subscriptions held by dependent parties. */
        public final int b;
        /**
         * Constructor.
         * @param count the number of subscriptions held by dependent parties
         * @param unsubscribed whether the unsubscription has been requested
         */
        public State(int count, boolean unsubscribed) {
            this.a = unsubscribed;
            this.b = count;
        }
    }
    /**
     * A subscription wrapping the parent refCountSubscription and unsubscribes only once from it.
     */
    public static final class InnerSubscription extends AtomicInteger implements Subscription {
        private static final long serialVersionUID = 7005765588239987643L;
        /** The parent subscription. */
        final RefCountSubscription parent;
        /**
         * Constructor.
         * @param parent the back reference
         */
        public InnerSubscription(RefCountSubscription parent) {
            this.parent = parent;
        }
        
        @Override
        public boolean isUnsubscribed() {
            return get() != 0;
        }
        
        @Override
        public void unsubscribe() {
            // let a single thread win
            if (compareAndSet(0, 1)) {
                // decrement the parent's counter
                AtomicReference<State> state = parent.b;
                for (;;) {
                    State current = state.get();
                    // The decrement keeps the flag; a child leaving before the parent unsubscribes
                    // only lowers the count.
                    State next = new State(current.b - 1, current.a);
                    if (state.compareAndSet(current, next)) {
                        // Fires only for the transition that brings the count to zero after the
                        // flag is set, so the wrapped subscription is unsubscribed exactly once.
                        if (next.a && next.b == 0) {
                            parent.a.unsubscribe();
                        }
                        break;
                    }
                }
            }
        }
        
    }
}
