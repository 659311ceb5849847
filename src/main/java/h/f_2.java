/*
 * Holds two values in final fields; equality and hashing cover both, and either value may be null.
 */
package h;

import java.io.Serializable;

/** Represents a generic pair of two values. */
public final class f_2<A, B> implements Serializable {
    public final A q;
    public final B r;

    public f_2(A first, B second) {
        this.q = first;
        this.r = second;
    }

    /**
     * Returns string representation of the pair including both of its values.
     */
    @Override
    public String toString() {
        return "(" + q + ", " + r + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof f_2) {
                f_2 pair = (f_2) o;
                if (h.q.c.j_2.a(q, pair.q) && h.q.c.j_2.a(r, pair.r)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A first = this.q;
        // Null counts as 0 and the first hash is weighted by 31, so hashes 1 and 2 give 33 while 2
        // and 1 give 63.
        int hash = (first != null ? first.hashCode() : 0) * 31;
        B second = this.r;
        return hash + (second != null ? second.hashCode() : 0);
    }
}
