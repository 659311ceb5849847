/*
 * Lazy value that runs its initializer on the first getValue and caches the result in r; later
 * calls return r without locking.
 */
package h;

import java.io.Serializable;

public final class h_2<T> implements d_2<T>, Serializable {
    public h.q.b.a<? extends T> q;
    public volatile Object r;

    public final Object s;

    @Override
    public T getValue() {
        T value = (T) this.r;
        // Fast path without the lock: r stays equal to j_2.a until the initializer has returned.
        if (value != j_2.a) {
            return value;
        }
        synchronized (this.s) {
            value = (T) this.r;
            if (value != j_2.a) {
                return value;
            } else {
                h.q.c.j_2.c(this.q);
                T typedValue = this.q.invoke();
                this.r = typedValue;
                // Dropping the initializer after storing the value lets it be collected, and the
                // volatile write to r makes the value visible to readers outside the lock.
                this.q = null;
                return typedValue;
            }
        }
    }

    @Override
    public String toString() {
        return r != j_2.a ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private final Object writeReplace() {
        return new a<>(getValue());
    }

    public h_2(h.q.b.a initializer, Object lock, int flags) {
        h.q.c.j_2.e(initializer, "initializer");
        this.q = initializer;
        this.r = j_2.a;
        // the lock argument is ignored; this instance serves as the lock
        this.s = this;
    }
}
