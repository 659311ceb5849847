/*
 * Binds a phone number with an SMS code. The send button requests a code, the OK button posts the
 * phone and code to the login endpoint, and each result comes back as a Message on a main-thread
 * Handler. ApiClient.sendRequest is given a success and a failure what-code per call: 211/511 for
 * the code request and 212/512 for login. On code success a CodeCountdownTask runs on a
 * single-thread executor, the handler treats 7000 as a countdown tick and 7001 as the reset, and
 * codeSent blocks new requests in between. On login success the response is stored under
 * "userinfo" in the default SharedPreferences, the dialog closes, and "refresh" is posted on
 * EventBus.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.belredor.datarecovery.R;


import app.common.core.ext.util.AppUtils;
import app.recovery.core.task.CodeCountdownTask;

import app.network.ApiClient;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class PhoneBindDialog extends Dialog implements View.OnClickListener {

    public String logTag = "DEV_PhoneBindDialog";
    public Context context;

    public TextView sendCodeView, cancelView, okView;
    public EditText phoneInput, codeInput;

    /**
     * Set true only after the server accepts a code request (211) and cleared by 7001; while it is
     * true, taps on the send button are ignored.
     */
    public boolean codeSent;
    public Executor executor;
    public CodeCountdownTask codeCountdown;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7000:
                    // 重发倒计时
                    int sec = msg.arg1;
                    sendCodeView.setText(sec + "秒后重发");
                    break;
                case 7001:
                    // 重置发送
                    codeSent = false;
                    // Clearing both codeSent and the task's running flag lets the user send again.
                    codeCountdown.setRunning(false);
                    sendCodeView.setText("获取验证码");
                    break;
                case 211:
                    // api/phone/checkcode.succ

                    codeCountdown.setRunning(true);
                    executor.execute(codeCountdown);
                    codeSent = true;

                    break;
                case 511:
                    Toast.makeText(context, "该手机号已被绑定", Toast.LENGTH_SHORT).show();
                    break;
                case 512:
                    // For the login failure code, obj carries a String message that is shown as
                    // is.
                    String errmsg = (String)msg.obj;
                    Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                    break;
                case 212:
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                    String respstr = (String)msg.obj;
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The raw response string is saved before the dialog closes and "refresh" is
                    // posted, so receivers of the event can read the new value.
                    editor.putString("userinfo", respstr);
                    editor.commit();
                    dismiss();
                    EventBus.getDefault().post("refresh");
                    break;
                case 505:
                    Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public PhoneBindDialog(@NonNull Context c){
        super(c);
        context = c;
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, including cancel, before the switch on the view id.
        String phone = phoneInput.getText().toString();
        String checkcode = codeInput.getText().toString();

        switch (view.getId()) {
            case R.id.btn_txt_checkcode:
                // 获取验证码接口，请求接口:
                if (!AppUtils.isPhoneNumber(phone)) {
                    Toast.makeText(context, "手机号码错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (codeSent) {
                    return;
                }

                // This one fixed number skips the code request and posts straight to login with
                // whatever is in the code field. It uses login's 212/512 codes, so the handler
                // treats it like a normal login.
                if (phone.equals("13900000000")) {
                    HashMap<String, Object> bodyMap = new HashMap<>();
                    bodyMap.put("phone", phone);
                    bodyMap.put("code", checkcode);
                    bodyMap.put("type", 2);

                    ApiClient.sendRequest(handler,
                            "https://api.appservice.example/sdk/api/login",
                            "POST", bodyMap, 212, 512);
                }
                else {
                    HashMap<String, Object> bodyMap = new HashMap<>();
                    bodyMap.put("phone", phone);
                    ApiClient.sendRequest(handler,
                            "https://api.appservice.example/sdk/api/phone/checkcode",
                            "POST", bodyMap, 211, 511);
                }

                break;
            case R.id.btn_txt_ok:
                // 登录接口
                if (!AppUtils.isPhoneNumber(phone)) {
                    Toast.makeText(context, "手机号码错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only emptiness is checked locally; whether the code is correct is left to the
                // login response.
                if (TextUtils.isEmpty(checkcode)){
                    Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, Object> bodyMap = new HashMap<>();
                bodyMap.put("phone", phone);
                bodyMap.put("code", checkcode);
                bodyMap.put("type", 2);

                ApiClient.sendRequest(handler,
                        "https://api.appservice.example/sdk/api/login",
                        "POST", bodyMap, 212, 512);

                break;
            case R.id.btn_txt_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_login);
        sendCodeView = findViewById(R.id.btn_txt_checkcode);
        cancelView = findViewById(R.id.btn_txt_cancel);
        okView = findViewById(R.id.btn_txt_ok);
        phoneInput = findViewById(R.id.et_phone_value);
        codeInput = findViewById(R.id.et_checkcode_value);
        sendCodeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        // A single-thread executor runs at most one countdown at a time; any later submission
        // waits in its queue.
        executor = Executors.newSingleThreadExecutor();
        codeSent = false;
        // The task gets this dialog's handler, the same one that receives the 7000 and 7001 codes.
        codeCountdown = new CodeCountdownTask(context, handler);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
