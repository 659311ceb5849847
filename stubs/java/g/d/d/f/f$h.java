// Stand-in for a TopOn ad cache entry: the cached adapter and its show count.
package g.d.d.f;

public class f$h {
    public Object b;
    public int d;

    public void a(int count) {
        d = count;
    }
}
