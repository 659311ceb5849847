// Stand-in for OkHttp's request and its builder (shrunk names): wraps okhttp3.Request.
// The system property api.server (e.g. http://127.0.0.1:8089) sends every request to that
// server with its path kept; unset, the given URLs stand.
package i;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class b0 {
    public final Request request;

    private b0(Request request) {
        this.request = request;
    }

    public static final class a {
        private final Request.Builder builder = new Request.Builder();

        public a f(String url) {
            String server = System.getProperty("api.server");
            HttpUrl target = HttpUrl.get(url);
            if (server != null && !server.isEmpty()) {
                HttpUrl base = HttpUrl.get(server);
                target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            }
            builder.url(target);
            return this;
        }

        public a d(String method, d0 body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        public a a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public b0 b() {
            return new b0(builder.build());
        }
    }
}
