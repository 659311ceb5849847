// Stand-in for the TopOn rewarded video ad: never loaded and never ready.
package g.d.h.b;

import android.app.Activity;

public class a {
    /** Listener set by callers. */
    public c b;
    /** Loader. */
    public g.d.h.a.b c = new g.d.h.a.b();
    /** Listener used when showing. */
    public c f;

    public a(Activity activity, String placementId) {
    }

    /** Local extras: none. */
    public Object a() {
        return null;
    }

    /** Whether an ad is ready: never. */
    public boolean b() {
        return false;
    }

    /** Load an ad: does nothing, so the listener is never called. */
    public void c(Object localExtras, boolean autoRefresh) {
    }
}
