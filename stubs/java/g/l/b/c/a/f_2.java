// Stand-in for the AdMob ad request and its builder: carries nothing.
package g.l.b.c.a;

public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
