/*
 * Tests PhoneBindDialog login. A bad phone number toasts without a request, and a valid one posts
 * to /sdk/api/phone/checkcode and hands a countdown task to the dialog's executor. The tests then
 * check the code replies and the token string saved under "userinfo" in the default
 * SharedPreferences, and that a stopped server gives the network-error toast. A separate test
 * checks the messages CodeCountdownTask sends.
 */
package app.recovery.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import app.recovery.core.task.CodeCountdownTask;
import app.support.TestSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    static String toastAfter(View v) throws Exception {
        // The count is recorded before the click, so the wait ends only on a toast shown by this
        // click.
        int n = ShadowToast.shownToastCount();
        v.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginWithCheckcode() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                // The checkcode path always succeeds; any other request succeeds only when its
                // body holds code 123456, with data being a JSON string; anything else gets code
                // 512.
                String body = r.getPath().equals("/sdk/api/phone/checkcode") ? "{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}"
                        : r.getBody().readUtf8().contains("\"code\":\"123456\"") ? "{\"code\":200,\"data\":\"{\\\"token\\\":\\\"t\\\"}\"}"
                        : "{\"code\":512,\"msg\":\"验证码错误\"}";
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("api.server", server.url("/").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneBindDialog d = new PhoneBindDialog(activity);
        d.show();

        // Ten digits fail the phone check.
        d.phoneInput.setText("1381234567");
        assertEquals("手机号码错误", toastAfter(d.sendCodeView));

        d.phoneInput.setText("13812345678");
        List<Runnable> started = new ArrayList<>();
        // The executor is replaced so the countdown task is captured instead of started.
        d.executor = started::add;
        d.sendCodeView.performClick();
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sdk/api/phone/checkcode", r.getPath());
        assertTrue(r.getBody().readUtf8().contains("13812345678"));
        TestSupport.waitFor(() -> !started.isEmpty());
        assertTrue(d.codeSent);
        // Runs the captured task here, then delivers its first message, which shows 60 seconds.
        started.get(0).run();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("60秒后重发", d.sendCodeView.getText().toString());
        // Handles the rest of the countdown until the button text resets and codeSent is false
        // again.
        TestSupport.settle();
        assertEquals("获取验证码", d.sendCodeView.getText().toString());
        assertFalse(d.codeSent);

        assertEquals("验证码错误", toastAfter(d.okView));
        d.codeInput.setText("000000");
        assertEquals("验证码错误", toastAfter(d.okView));
        // Two requests so far, the checkcode and the 000000 login; the bad phone and the empty
        // code were rejected without a request.
        assertEquals(2, server.getRequestCount());
        d.codeInput.setText("123456");
        assertEquals("登录成功", toastAfter(d.okView));
        assertFalse(d.isShowing());
        // The data string from the reply is stored exactly as received.
        assertEquals("{\"token\":\"t\"}",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("userinfo", null));

        server.shutdown();
        // The server is stopped, so the login request fails and the network-error toast shows.
        assertEquals("网络异常，请检查网络", toastAfter(d.okView));
    }

    @Test
    public void countdownSendsSecondsThenReset() throws Exception {
        List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { got.add(Message.obtain(m)); }
        };
        CodeCountdownTask task = new CodeCountdownTask(null, h);
        // The run before setRunning(true) and the run after it together yield 61 messages: 7000
        // with arg1 counting 60 down to 1, then one 7001.
        task.run();
        task.setRunning(true);
        task.run();
        TestSupport.settle();
        assertEquals(61, got.size());
        for (int i = 0; i < 60; i++) {
            assertEquals(7000, got.get(i).what);
            assertEquals(60 - i, got.get(i).arg1);
        }
        assertEquals(7001, got.get(60).what);
    }
}
