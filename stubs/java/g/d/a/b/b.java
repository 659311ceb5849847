// Stand-in for the TopOn banner listener: never called, no banner is ever loaded.
package g.d.a.b;

import g.d.d.c.n;

public abstract class b {
    public abstract void a(n error);

    public abstract void b(g.d.d.c.b info);

    public abstract void c(n error);

    public abstract void e(g.d.d.c.b info);

    public abstract void f(g.d.d.c.b info);

    public abstract void g(g.d.d.c.b info);

    public abstract void h();
}
