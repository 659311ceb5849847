// Stand-in for the TopOn rewarded video listener: called only with errors the app makes itself.
package g.d.h.b;

import g.d.d.c.b;
import g.d.d.c.n;

public abstract class c {
    public abstract void b(n error);

    public abstract void c(b info);

    public abstract void d(b info);

    public abstract void e(b info);

    public abstract void f(b info);

    public abstract void g(b info);

    public abstract void h(n error, b info);

    public abstract void i();
}
