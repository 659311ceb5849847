package h;

import java.io.Serializable;

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public final class g_2<T> implements Serializable {
    public static final Throwable a(Object value) {
        // A success value gives null; only a wrapped failure yields its Throwable.
        return value instanceof a ? ((a) value).q : null;
    }

    public static final class a implements Serializable {
        public final Throwable q;

        @Override
        public boolean equals(Object o) {
            return o instanceof a && h.q.c.j_2.a(q, ((a) o).q);
        }

        @Override
        public int hashCode() {
            return q.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + q + ')';
        }

        public a(Throwable exception) {
            h.q.c.j_2.e(exception, "exception");
            this.q = exception;
        }
    }
}
