// Stand-in for OkHttp's Call interface (shrunk name).
package i;

public interface e_2 {
}
