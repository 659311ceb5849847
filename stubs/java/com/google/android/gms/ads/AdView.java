// Stand-in for the AdMob banner view: inflates from layouts, loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.l.b.c.a.f_2;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load a banner for the request: does nothing, the view stays empty. */
    public void a(f_2 request) {
    }
}
