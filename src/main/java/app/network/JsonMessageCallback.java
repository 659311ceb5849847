/*
 * OkHttp callback that sends one Handler message per call, with the what codes chosen by whoever
 * creates it. A reply code of 200 gives successCode, any other code gives failureCode, and a
 * transport failure gives 505.
 */
package app.network;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class JsonMessageCallback implements Callback {
  public final Message message;
  public final Handler handler;
  public final int successCode;
  public final int failureCode;

  public JsonMessageCallback(Message message, Handler handler, int successCode, int failureCode) {
    this.message = message;
    this.handler = handler;
    this.successCode = successCode;
    this.failureCode = failureCode;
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
      String text = resp.body().string();
      JSONObject reply = JSON.parseObject(text);
      int resCode = reply.getIntValue("code");
      // Set before the branch so that a failure reply carries the server's msg text; the success
      // branch overwrites it with data.
      message.obj = reply.getString("msg");

      if (resCode != 200) {
        message.what = failureCode;
      } else {
        String data = reply.getString("data");
        message.what = successCode;
        message.obj = data;
      }
    } catch (Exception e) {
      // A body that is not JSON skips both assignments, so the message keeps its earlier what.
      e.printStackTrace();
    } finally {
      handler.sendMessage(message);
    }
  }
}
