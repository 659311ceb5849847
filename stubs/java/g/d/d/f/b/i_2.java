// Stand-in for the TopOn SDK state: never initialised, so its context and ids are null.
package g.d.d.f.b;

public class i_2 {
    private static final i_2 INSTANCE = new i_2();

    /** Application context; null because the SDK is never initialised. */
    public Object b_3;

    public static i_2 c() {
        return INSTANCE;
    }

    /** App id. */
    public String v() {
        return null;
    }

    /** App key. */
    public String x() {
        return null;
    }
}
