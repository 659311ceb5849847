package h;

/** A value that is computed lazily. */
public interface d_2<T> {
    T getValue();
}
