/*
 * OkHttp callback that turns a JSON reply into one Handler message. A reply code of 200 sends what
 * 8002 with the data field as a string, and any other code sends 7500 with the msg field.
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

public final class DataMessageCallback implements Callback {
  public final Message message;
  public final Handler handler;

  public DataMessageCallback(Message message, Handler handler) {
    this.message = message;
    this.handler = handler;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    e.printStackTrace();
    // On a network failure the prepared message goes out with what 505 and no obj.
    message.what = 505;
    handler.sendMessage(message);
  }

  @Override
  public void onResponse(Call call, Response response) {
    try {
      JSONObject reply = JSON.parseObject(response.body().string());
      if (reply.getIntValue("code") == 200) {
        message.what = 8002;
        String data = reply.getString("data");
        message.obj = data;
      } else {
        message.what = 7500;
        message.obj = reply.getString("msg");
      }
    } catch (Exception e) {
      // If the body is not JSON, finally still sends the message, carrying whatever what it
      // already held.
      e.printStackTrace();
    } finally {
      handler.sendMessage(message);
    }
  }
}
