// Stand-in for OkHttp's response (shrunk name): the code (t), the body (w) read as text, the headers.
package i;

import java.util.List;
import java.util.Map;

public final class e0 {
    public final int t;
    public final b w;
    public final Map<String, List<String>> headers;

    public e0(int code, String body, Map<String, List<String>> headers) {
        this.t = code;
        this.w = new b(body);
        this.headers = headers;
    }

    /** The named header's first value, or the default when absent. */
    public static String a(e0 response, String name, String defaultValue, int mask) {
        for (Map.Entry<String, List<String>> header : response.headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return defaultValue;
    }

    /** The response body. */
    public static final class b {
        private final String text;

        b(String text) {
            this.text = text;
        }

        public String n() {
            return text;
        }
    }
}
