/*
 * These unit tests check what the small classes of package h are expected to do, using only their
 * public behaviour. h_2 is expected to run its supplier once, on the first successful getValue. c
 * is expected to pack three parts into one ordered number. f_2 and g_2.a are expected to compare
 * by value. j_2 is expected to raise NullPointerException with the parameter name.
 */
package h;

import static org.junit.Assert.*;

import org.junit.Test;

public class LibraryTest {
    @Test
    public void lazyComputesOnceAndPrintsOnlyWhenSet() {
        // The counter is a one-element array because a lambda can only capture effectively final
        // locals, and the array lets it still count the supplier's calls.
        int[] calls = {0};
        h_2<String> lazy = new h_2<>(() -> "v" + ++calls[0], null, 0);
        // Before any getValue call, toString returns this placeholder instead of computing the
        // value.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.toString());
        // Two getValue calls and one toString ran the supplier once in total.
        assertEquals(1, calls[0]);
    }

    @Test
    public void lazyRetriesAfterThrow() {
        int[] calls = {0};
        h_2<String> lazy = new h_2<>(() -> {
            if (++calls[0] == 1) throw new IllegalStateException("first");
            return "ok";
        }, null, 0);
        // A throwing supplier leaves the value unset, so the next getValue runs the supplier
        // again; calls ends at 2.
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("ok", lazy.getValue());
        assertEquals(2, calls[0]);
        assertEquals("x", new a<>("x").getValue());
    }

    @Test
    public void version() {
        c v = new c(1, 4, 30);
        // Worked number: 1 × 65536 + 4 × 256 + 30 = 66590, one byte per part.
        assertEquals(66590, v.q);
        assertEquals(c.u, v);
        assertEquals(c.u.hashCode(), v.hashCode());
        assertEquals("1.4.30", v.toString());
        assertTrue(v.compareTo(new c(1, 5, 0)) < 0);
        assertTrue(new c(2, 0, 0).compareTo(new c(1, 255, 255)) > 0);
        // The test expects 256 to be rejected, since it does not fit in one byte.
        assertThrows(IllegalArgumentException.class, () -> new c(1, 256, 0));
    }

    @Test
    public void pairAndResult() {
        assertEquals(new f_2<>("a", null), new f_2<>("a", null));
        assertNotEquals(new f_2<>("a", null), new f_2<>("a", "b"));
        assertEquals(0, new f_2<>(null, null).hashCode());
        assertEquals("a".hashCode() * 31 + 1, new f_2<>("a", 1).hashCode());
        assertEquals("(a, null)", new f_2<>("a", null).toString());

        RuntimeException e = new RuntimeException("x");
        g_2.a failure = new g_2.a(e);
        assertEquals(failure, new g_2.a(e));
        // The static g_2.a is expected to return the exception held by a failure and null for a
        // plain value.
        assertSame(e, g_2.a(failure));
        assertNull(g_2.a("value"));
        assertEquals("Failure(" + e + ")", failure.toString());
    }

    @Test
    public void checks() {
        assertTrue(h.q.c.j_2.a(null, null));
        assertFalse(h.q.c.j_2.a(null, "x"));
        assertTrue(h.q.c.j_2.a("x", "x"));
        assertThrows(NullPointerException.class, () -> h.q.c.j_2.c(null));
        h.q.c.j_2.e("x", "p");
        NullPointerException npe = assertThrows(NullPointerException.class, () -> h.q.c.j_2.e(null, "other"));
        // The message is expected to end with the parameter name that was passed in.
        assertTrue(npe.getMessage().endsWith("parameter other"));
        assertThrows(NullPointerException.class, () -> new g_2.a(null));
    }
}
