// Stand-in for the AdMob initialization status: carries nothing.
package g.l.b.c.a.x;

public interface b {
}
