// Stand-in for the TopOn banner view: an empty frame that never loads an ad.
package g.d.a.b;

import android.content.Context;
import android.widget.FrameLayout;

public class c extends FrameLayout {
    public c(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(b listener) {
    }

    /** Load a banner: does nothing, so the listener is never called. */
    public void b() {
    }
}
