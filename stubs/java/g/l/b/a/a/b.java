// Stand-in for AdMob initialization: initialises nothing and never calls the listener.
package g.l.b.a.a;

import android.content.Context;

import g.l.b.c.a.x.c;

public class b {
    public static void l(Context context, c listener) {
    }
}
