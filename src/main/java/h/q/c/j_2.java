/*
 * Null-safe equality and null checks that throw NullPointerException, one with a message naming
 * the parameter.
 */
package h.q.c;

/** Null checks and null-safe equality. */
public final class j_2 {
    private j_2() {
    }

    public static boolean a(Object first, Object second) {
        // A null first argument is equal only to a null second one; otherwise the result comes
        // from first.equals.
        return first == null ? second == null : first.equals(second);
    }

    public static void c(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
