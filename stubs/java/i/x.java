// Stand-in for OkHttp's media type (shrunk name): wraps okhttp3.MediaType.
package i;

import okhttp3.MediaType;

public final class x {
    public static final a e = new a();
    public final String a_4;
    public final MediaType type;

    private x(String text) {
        a_4 = text;
        type = MediaType.get(text);
    }

    public static final class a {
        public static x b(String text) {
            return new x(text);
        }
    }
}
