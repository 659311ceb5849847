// Stand-in for the TopOn error factory: builds an error from its parts.
package g.a.a.i;

import g.d.d.c.n;

public class f_2 {
    public static n w1(String code, String platformCode, String desc) {
        return new n(code, platformCode, desc);
    }
}
