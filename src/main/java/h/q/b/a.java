package h.q.b;

/** A function of no arguments. */
public interface a<R> {
    R invoke();
}
