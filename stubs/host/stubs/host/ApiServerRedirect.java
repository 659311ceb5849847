// Host stand-in for the place of the app's API servers: under Robolectric, every OkHttp request
// that the app builds goes to the server named by the system property api.server (e.g.
// http://127.0.0.1:8089), its path kept; unset, the given URLs stand. Registered as a shadow of
// okhttp3.Request.Builder in robolectric.properties.
package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(value = Request.Builder.class, isInAndroidSdk = false)
public class ApiServerRedirect {
    @RealObject
    private Request.Builder builder;

    @Implementation
    protected Request.Builder url(HttpUrl url) {
        String server = System.getProperty("api.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        return reflector(BuilderReflector.class, builder).url(url);
    }

    @ForType(Request.Builder.class)
    interface BuilderReflector {
        @Direct
        Request.Builder url(HttpUrl url);
    }
}
