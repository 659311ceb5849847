// Stand-in for the TopOn ad info: carries nothing.
package g.d.d.c;

public class b {
    public static b b(Object source) {
        return new b();
    }
}
