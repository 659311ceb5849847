package app.network;

import android.os.Handler;
import android.os.Message;

import i.e0;

import java.io.IOException;

/**
 * Sends one Message: successCode with data, failureCode with msg, or 505 on transport failure.
 */
public final class JsonMessageCallback implements i.f_2 {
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
  public void onFailure(i.e_2 call, IOException e) {
    e.printStackTrace();
    message.what = 505;
    handler.sendMessage(message);
  }

  @Override
  public void onResponse(i.e_2 call, e0 resp) {
    try {
      e0.a(resp, "Content-Type", null, 2);
      String string = resp.w.n();
      int code = resp.t;
      g.a.a.e_2 bd = g.a.a.a.d(string);
      int resCode = bd.m("code");
      // msg is stored first, so a non-200 reply carries it as obj.
      message.obj = bd.q("msg");

      if (resCode != 200) {
        message.what = failureCode;
      } else {
        String data = bd.q("data");
        message.what = successCode;
        message.obj = data;
      }
    } catch (Exception e) {
      e.printStackTrace();
      e.getMessage();
    } finally {
      int what = message.what;
      // Sent in every case; if anything above throws, what keeps the caller's value, such as 505.
      handler.sendMessage(message);
    }
  }
}
