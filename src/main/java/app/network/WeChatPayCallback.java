/*
 * OkHttp callback for a payment request. Code 200 maps the data field into a WeChatPayBean and
 * sends it with what 7200; other codes send the msg text with 7500, and a network failure sends
 * 505.
 */
package app.network;

import android.os.Handler;
import android.os.Message;

import com.belredor.datarecovery.wxapi.WeChatPayBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class WeChatPayCallback implements Callback {
  public final Message message;
  public final Handler handler;

  public WeChatPayCallback(Message message, Handler handler) {
    this.message = message;
    this.handler = handler;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    e.printStackTrace();
    message.what = 505;
    handler.sendMessage(message);
  }

  @Override
  public void onResponse(Call call, Response resp) {
    try {
      JSONObject reply = JSON.parseObject(resp.body().string());
      if (reply.getIntValue("code") == 200) {
        message.what = 7200;
        // what is already 7200 here, so if mapping data onto WeChatPayBean throws, the message is
        // still sent with 7200 but without the bean.
        WeChatPayBean bean = reply.getObject("data", WeChatPayBean.class);
        message.obj = bean;
      } else {
        message.what = 7500;
        message.obj = reply.getString("msg");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      handler.sendMessage(message);
    }
  }
}
