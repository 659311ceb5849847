// Stand-in for the AdMob initialization listener.
package g.l.b.c.a.x;

public interface c {
    void a(b status);
}
