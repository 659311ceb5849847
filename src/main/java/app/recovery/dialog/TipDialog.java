/*
 * Offers payment for one of three products through Alipay or WeChat Pay. Tapping a payment card
 * picks product "1", "2" or "3" from the radio buttons and posts a JSON createOrder request with
 * OkHttp. The response and a Message obtained in advance are handed to DataMessageCallback or
 * WeChatPayCallback. The handler acts on what 7200 by launching WeChat Pay with a WeChatPayBean,
 * and on 8002 by running the Alipay PayTask on a new thread with an order string. It cancels the
 * dialog in both cases.
 */
package app.recovery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belredor.datarecovery.R;
import com.belredor.datarecovery.wxapi.WeChatPayBean;
import com.belredor.datarecovery.wxapi.WeChatPayUtil;

import app.network.AppConfig;
import app.network.DataMessageCallback;
import app.network.WeChatPayCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TipDialog extends Dialog implements View.OnClickListener{

    public String logTag = "DEV_PayDialog";
    public Context context;
    public RadioButton radioOption2, radioOption3;
    public CardView alipayCard, wxpayCard;

    public TipDialog(@NonNull Context c) {
        super(c);
        context = c;
    }

    @Override
    public void onClick(View view) {
        // "1" is the default when neither option 2 nor option 3 is checked; if both were checked,
        // "3" wins because it is tested last.
        String productid = "1";
        switch (view.getId()) {
            case R.id.btn_pay_alipay: {
                if (radioOption2.isChecked()) productid = "2";
                if (radioOption3.isChecked()) productid = "3";
                HashMap<String, Object> bodyMap = new HashMap<>();
                bodyMap.put("productId", productid);
                bodyMap.put("deviceId", AppConfig.deviceId);
                bodyMap.put("packageName", AppConfig.packageName);
                bodyMap.put("channelName", AppConfig.channelName);
                // The Message comes from this handler, so whatever the callback sends goes back to
                // the switch below; 505 is its preset what before any response.
                Message message = handler.obtainMessage();
                message.what = 505;
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                // With redirects off, a 3xx response is passed to the callback as is instead of
                // being followed.
                clientBuilder.followRedirects(false);
                OkHttpClient client = clientBuilder.build();
                MediaType mediaType = MediaType.get("application/json");
                // fastjson serialises the map, and the body is sent as application/json.
                RequestBody body = RequestBody.create(JSON.toJSONString(bodyMap), mediaType);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://api.appservice.example/datarecovery/api/alipay/createOrder");
                requestBuilder.method("POST", body);
                requestBuilder.addHeader("User-Agent", "ua");
                Call call = client.newCall(requestBuilder.build());
                // enqueue runs the call on OkHttp's own threads, so onClick returns before any
                // response arrives.
                call.enqueue(new DataMessageCallback(message, handler));
                break;
            }
            case R.id.btn_pay_wxpay: {
                if (radioOption2.isChecked()) productid = "2";
                if (radioOption3.isChecked()) productid = "3";
                HashMap<String, Object> bodyMap = new HashMap<>();
                bodyMap.put("productId", productid);
                bodyMap.put("deviceId", AppConfig.deviceId);
                bodyMap.put("packageName", AppConfig.packageName);
                bodyMap.put("channelName", AppConfig.channelName);
                Message message = handler.obtainMessage();
                message.what = 505;
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.followRedirects(false);
                OkHttpClient client = clientBuilder.build();
                MediaType mediaType = MediaType.get("application/json");
                RequestBody body = RequestBody.create(JSON.toJSONString(bodyMap), mediaType);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://api.appservice.example/datarecovery/api/wxpay/createOrder");
                requestBuilder.method("POST", body);
                requestBuilder.addHeader("User-Agent", "ua");
                Call call = client.newCall(requestBuilder.build());
                // Same request as the Alipay branch except for the createOrder URL and the
                // callback class, which hands the result to case 7200.
                call.enqueue(new WeChatPayCallback(message, handler));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        radioOption2 = findViewById(R.id.pay_type_2);
        radioOption3 = findViewById(R.id.pay_type_3);
        alipayCard = findViewById(R.id.btn_pay_alipay);
        wxpayCard = findViewById(R.id.btn_pay_wxpay);

        // Only the cards listen for clicks; the radio buttons are read at click time.
        alipayCard.setOnClickListener(this);
        wxpayCard.setOnClickListener(this);
    }

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7200:
                    // 微信支付
                    WeChatPayBean weChatPayBean = (WeChatPayBean)msg.obj;

                    // When pay returns false, a toast asks the user to check that WeChat is
                    // installed; the dialog is cancelled either way.
                    if (!WeChatPayUtil.pay(context, weChatPayBean)){
                        Toast.makeText(context, "请检查本机微信是否已安装", Toast.LENGTH_LONG).show();
                    }

                    cancel();

                    break;
                case 8002:
                    // 支付宝
                    final String orderInfo = (String)msg.obj;
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks while the payment runs, which is why it runs on its own
                            // thread. The cast requires the dialog to have been built with an
                            // Activity context.
                            PayTask alipay = new PayTask((Activity)context);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // The result map is serialised and parsed again so that resultStatus
                            // can be read as a JSONObject string.
                            String resultJson = JSON.toJSONString(result);
                            JSONObject payResult = JSON.parseObject(resultJson);
                            if (payResult != null){
                                if(payResult.getString("resultStatus").equals("9000")){
                                    // 支付成功
                                } else {
                                    // 支付失败
                                }
                            }
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                    // Cancels right after the thread starts, so the dialog closes while the
                    // payment proceeds in the background with the captured context.
                    cancel();
                    break;
                default:
                    break;
            }
        }
    };

}
