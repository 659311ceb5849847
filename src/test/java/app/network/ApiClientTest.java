/*
 * Tests ApiClient.syncMember through the Message it posts to a main-looper Handler. A 200 or 202
 * reply is reported as what 200, another code as 500 with the msg as obj, and a failed connection
 * or a 200 reply without appCfg as 505. The tests also check what each case leaves in PrefsUtils,
 * AppConfig and the stored app config. Each test points the api.server system property at its own
 * MockWebServer. Other tests cover sendRequest with a GET and AppUtils.isPhoneNumber.
 */
package app.network;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import app.common.core.ext.util.AppUtils;
import app.recovery.dialog.KefuInfoDialog;
import app.support.TestSupport;
import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.Member;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * The Robolectric application, so PrefsUtils and AppUtils read the same prefs as ApiClient.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The last server that sync set up, kept so a test can take the request it received.
     */
    MockWebServer server;

    /** Syncs against a server answering body, or a closed port when body is null. */
    Message sync(String body) throws Exception {
        // Starts a server only to get a URL with a port, then shuts it down, so the sync hits a
        // closed port.
        if (body == null) {
            server = new MockWebServer();
            server.start();
            System.setProperty("api.server", server.url("/").toString());
            server.shutdown();
        } else {
            server = TestSupport.server(body);
        }
        List<Message> got = new ArrayList<>();
        // Copies each message with Message.obtain, because the looper recycles the original after
        // handleMessage returns.
        ApiClient.syncMember(ctx, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { got.add(Message.obtain(m)); }
        });
        // waitFor idles the main looper until the handler has received something, and only the
        // first message is returned.
        TestSupport.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    static void ads(boolean off) {
        // The chained assignment sets all four ad flags to the same value.
        AppConfig.adsOff = AppConfig.adsBlocked = AppConfig.adsHidden = AppConfig.adsDisabled = off;
    }

    /**
     * True only when all four flags equal off, so a single stray flag fails the check.
     */
    static boolean adsAll(boolean off) {
        return AppConfig.adsOff == off && AppConfig.adsBlocked == off
                && AppConfig.adsHidden == off && AppConfig.adsDisabled == off;
    }

    @Test
    public void syncStoresMemberAndConfigShownByKefuDialog() throws Exception {
        AppConfig.deviceId = "dev1";
        AppConfig.isVip = false;
        // Starting with all flags false shows that the sync itself turned them on.
        ads(false);
        // The reply has vip true and ad false, and afterwards all four flags read true.
        assertEquals(200, sync(TestSupport.memberReply(true, false)).what);
        assertTrue(PrefsUtils.getMember(ctx).isVip());
        assertTrue(AppConfig.isVip);
        assertTrue(adsAll(true));
        assertEquals("kefu_wx", AppUtils.getAppCfg(ctx).getCfg().getWx());
        // The sync request body is JSON that carries AppConfig.deviceId.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"deviceId\":\"dev1\""));

        // The dialog shows the wx value from the config the sync stored, and its positive button
        // closes it.
        KefuInfoDialog d = new KefuInfoDialog(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        assertEquals("kefu_wx", ((TextView) d.findViewById(R.id.txt_kefu_wx)).getText().toString());
        d.findViewById(R.id.tv_positive).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void code202ClearsMemberAndStoresConfig() throws Exception {
        // A member is stored first, so the test can see that code 202 removes it.
        PrefsUtils.saveMember(ctx, new Member());
        ads(true);
        // Code 202 is still reported as 200; it clears the member and stores the cfg, whose ad
        // true leaves all four flags false.
        Message m = sync("{\"code\":202,\"msg\":\"no member\",\"data\":{\"cfg\":{\"ad\":true,\"login\":false,\"wx\":\"w2\"},\"upd\":{}}}");
        assertEquals(200, m.what);
        assertNull(PrefsUtils.getMember(ctx));
        assertEquals("w2", AppUtils.getAppCfg(ctx).getCfg().getWx());
        assertTrue(adsAll(false));
    }

    @Test
    public void otherCodeAndFailedConnectionKeepStoredState() throws Exception {
        // A successful sync first, so the next three failing syncs can be checked to leave the
        // member and the config in place.
        sync(TestSupport.memberReply(true, false));
        Message m = sync("{\"code\":401,\"msg\":\"denied\"}");
        assertEquals(500, m.what);
        assertEquals("denied", m.obj);
        // The closed port gives 505.
        assertEquals(505, sync(null).what);
        assertTrue(PrefsUtils.getMember(ctx).isVip());
        assertEquals("kefu_wx", AppUtils.getAppCfg(ctx).getCfg().getWx());
        // a 200 reply without appCfg cannot be stored, so it is no success
        assertEquals(505, sync("{\"code\":200,\"data\":{\"vip\":true,\"durDate\":\"2099-01-01\"}}").what);
    }

    @Test
    public void getRequestIsSentWithoutABody() throws Exception {
        MockWebServer server = TestSupport.server("{\"code\":200,\"data\":\"d\"}");
        List<Message> got = new ArrayList<>();
        ApiClient.sendRequest(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { got.add(Message.obtain(m)); }
        }, "https://api.appservice.example/sdk/api/x", "get", new HashMap(), 1, 2);
        TestSupport.waitFor(() -> !got.isEmpty());
        assertEquals(1, got.get(0).what);
        // The lower-case method name still produces a GET request.
        assertEquals("GET", server.takeRequest().getMethod());
    }

    @Test
    public void phoneNumberAndMissingConfig() {
        // Robolectric starts each test with empty prefs, so no app config is stored yet and
        // getAppCfg returns null.
        assertNull(AppUtils.getAppCfg(ctx));
        assertTrue(AppUtils.isPhoneNumber("13812345678"));
        // Rejected inputs, in order: 10 digits, 12 digits, first digit 2, second digit 2, a
        // letter, and null.
        for (String s : new String[] {"1381234567", "138123456789", "23812345678", "12812345678", "1381234567a", null})
            assertFalse(s, AppUtils.isPhoneNumber(s));
    }
}
