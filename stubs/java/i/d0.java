// Stand-in for OkHttp's request body (shrunk name): wraps okhttp3.RequestBody.
package i;

import okhttp3.RequestBody;

public final class d0 {
    public final RequestBody body;

    private d0(RequestBody body) {
        this.body = body;
    }

    public static d0 c(String content, x type) {
        return new d0(RequestBody.create(content, type.type));
    }
}
