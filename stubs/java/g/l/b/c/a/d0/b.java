// Stand-in for the AdMob rewarded ad: never loaded, shows nothing.
package g.l.b.c.a.d0;

import android.app.Activity;

import g.l.b.c.a.o;

public class b {
    public void a(Activity activity, o listener) {
    }
}
