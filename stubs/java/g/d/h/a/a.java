// Stand-in for the TopOn task that shows a cached rewarded video: shows nothing.
package g.d.h.a;

import android.app.Activity;

import g.d.d.f.f$h;
import g.d.h.b.c;

public class a implements Runnable {
    public a(b loader, f$h cache, String scenario, Activity activity, Object extras, c listener) {
    }

    @Override
    public void run() {
    }
}
