package app.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared steps of the tests: files on external storage, and waiting for background work. */
public final class TestSupport {

    /** Writes a file of the given size under external storage, last changed daysAgo days back. */
    public static File file(String path, int size, int daysAgo) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(System.currentTimeMillis() - daysAgo * 86_400_000L);
        return file;
    }

    /** A test's own server answering every request with the body; api.server points at it. */
    public static MockWebServer server(final String body) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("api.server", server.url("/").toString());
        return server;
    }

    /** The member sync reply: code 200 with the member's vip flag and the config's ad flag. */
    public static String memberReply(boolean vip, boolean ad) {
        return "{\"code\":200,\"data\":{\"vip\":" + vip + ",\"durDate\":\"2099-01-01\",\"appCfg\":"
                + "{\"cfg\":{\"ad\":" + ad + ",\"login\":true,\"wx\":\"kefu_wx\"},\"upd\":{}}}}";
    }

    /** Runs the main looper until the condition holds (scans and requests run on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Lets background work settle, then runs what it posted to the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
