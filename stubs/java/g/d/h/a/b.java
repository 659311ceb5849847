// Stand-in for the TopOn rewarded video loader: holds no cache.
package g.d.h.a;

import android.app.Activity;

import g.d.d.f.f$h;

public class b {
    /** The cached ad to show: none. */
    public f$h a(Activity activity, boolean forShow) {
        return null;
    }

    public void e(f$h cache) {
    }

    public void o() {
    }
}
