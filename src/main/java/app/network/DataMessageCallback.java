package app.network;

import android.os.Handler;
import android.os.Message;

import i.e0;

import java.io.IOException;

public final class DataMessageCallback implements i.f_2 {
  public final Message message;
  public final Handler handler;

  public DataMessageCallback(Message message, Handler handler) {
    this.message = message;
    this.handler = handler;
  }

  @Override
  public void onFailure(i.e_2 call, IOException e) {
    e.printStackTrace();
    message.what = 505;
    handler.sendMessage(message);
  }

  @Override
  public void onResponse(i.e_2 call, e0 response) {
    try {
      g.a.a.e_2 bd = g.a.a.a.d(response.w.n());
      if (bd.m("code") == 200) {
        // 8002 carries data as a String; any code other than 200 yields 7500 with msg.
        message.what = 8002;
        String data = bd.q("data");
        message.obj = data;
      } else {
        message.what = 7500;
        message.obj = bd.q("msg");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      int what = message.what;
      // Always sent; after an exception, what and obj stay as the caller left them.
      handler.sendMessage(message);
    }
  }
}
