/*
 * Version triple whose components are each limited to 0..255 and packed into one int, q. Ordering,
 * equality and hashing use only q, while toString prints the three parts.
 */
package h;

/**
 * A class represents a library version.
 *
 * Version number consists of three components joined with '.'.
 */
public final class c implements Comparable {
    public final int r;
    public final int s;
    public final int t;
    public final int q;

    @Override
    public int compareTo(Object o) {
        c other = (c) o;
        h.q.c.j_2.e(other, "other");
        // Each component fits in 8 bits, so subtracting packed values orders versions by major,
        // then minor, then patch; 1.4.30 minus 1.4.2 gives 28.
        return q - other.q;
    }

    /**
     * Checks two versions for equality.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        c version = other instanceof c ? (c) other : null;
        if (version != null) {
            return q == version.q;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return q;
    }

    /**
     * Returns a string representation of this version.
     */
    @Override
    public String toString() {
        return r + "." + s + "." + t;
    }

    public c(int major, int minor, int patch) {
        this.r = major;
        this.s = minor;
        this.t = patch;
        if (!((major >= 0 && 255 >= major) && (minor >= 0 && 255 >= minor) && (patch >= 0 && 255 >= patch))) {
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message);
        }
        // Example: 1.4.30 packs to 65536 + 1024 + 30 = 66590.
        this.q = (major << 16) + (minor << 8) + patch;
    }

    public static final c u = new c(1, 4, 30);
}
