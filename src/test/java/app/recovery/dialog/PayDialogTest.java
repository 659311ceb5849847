/*
 * Drives TipDialog payments: it ticks a product option, presses the alipay or wxpay button, and
 * waits for the dialog to close. Then it checks the path of the order request and that its JSON
 * body carries productId and deviceId. Each payment uses its own MockWebServer, set as api.server
 * and shut down afterwards.
 */
package app.recovery.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import app.network.AppConfig;
import app.support.TestSupport;
import com.belredor.datarecovery.R;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    /** Ticks the option, pays with the button; returns the order request once the dialog closed. */
    static String pay(String reply, int option, int button, String path) throws Exception {
        // Answers every request with the given reply and points api.server at this server.
        MockWebServer server = TestSupport.server(reply);
        TipDialog d = new TipDialog(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        d.findViewById(option).performClick();
        d.findViewById(button).performClick();
        // Closing the dialog marks the end of the order round trip.
        TestSupport.waitFor(() -> !d.isShowing());
        RecordedRequest r = server.takeRequest();
        assertEquals(path, r.getPath());
        // Shutting down here lets the next pay call start and register a fresh server.
        server.shutdown();
        return r.getBody().readUtf8();
    }

    @Test
    public void alipayAndWechatOrders() throws Exception {
        AppConfig.deviceId = "dev1";
        String order = "{\"code\":200,\"data\":\"order-text\"}";
        String body = pay(order, R.id.pay_type_2, R.id.btn_pay_alipay,
                "/datarecovery/api/alipay/createOrder");
        // Option pay_type_2 sends productId "2".
        assertTrue(body.contains("\"productId\":\"2\"") && body.contains("\"deviceId\":\"dev1\""));

        body = pay("{\"code\":200,\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"packageValue\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}",
                R.id.pay_type_3, R.id.btn_pay_wxpay, "/datarecovery/api/wxpay/createOrder");
        assertTrue(body.contains("\"productId\":\"3\""));
        // With this wxpay reply, the latest toast is the install-check message.
        assertEquals("请检查本机微信是否已安装", ShadowToast.getTextOfLatestToast());

        // Option pay_type_1 on the alipay path sends productId "1".
        body = pay(order, R.id.pay_type_1, R.id.btn_pay_alipay,
                "/datarecovery/api/alipay/createOrder");
        assertTrue(body.contains("\"productId\":\"1\""));
    }
}
