// Stand-in for the TopOn task manager: ignores every task it is given.
package g.d.d.f.t.b;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void c(Runnable task, long delayMillis) {
    }
}
