// Stand-in for the AdMob full-screen content callback: never called, no ad is ever shown.
package g.l.b.c.a;

public abstract class k_2 {
    /** Ad dismissed. */
    public abstract void a();

    /** Ad showed. */
    public abstract void c();
}
