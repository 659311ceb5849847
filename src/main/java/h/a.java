package h;

import java.io.Serializable;

/** An implementation of {@link d_2} that has a pre-defined value. */
public final class a<T> implements d_2<T>, Serializable {
    /**
     * Fixed at construction; getValue never computes anything.
     */
    public final T q;

    public a(T value) {
        this.q = value;
    }

    @Override
    public T getValue() {
        return q;
    }

    @Override
    public String toString() {
        return String.valueOf(q);
    }
}
