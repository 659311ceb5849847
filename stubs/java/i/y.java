// Stand-in for the OkHttp client (shrunk name): hands every call on to okhttp3.OkHttpClient.
package i;

import okhttp3.OkHttpClient;

public class y {
    public final OkHttpClient client;

    public y() {
        this(new a());
    }

    public y(a builder) {
        client = new OkHttpClient.Builder().followRedirects(builder.h_3).build();
    }

    /** The builder: only the follow-redirects flag is read. */
    public a a() {
        return new a();
    }

    public e_2 b(b0 request) {
        return new a0(client.newCall(request.request));
    }

    public static class a {
        public boolean h_3 = true;
    }
}
