package app.network;

import android.os.Handler;
import android.os.Message;

import com.belredor.datarecovery.wxapi.WeChatPayBean;

import i.e0;

import java.io.IOException;

public final class WeChatPayCallback implements i.f_2 {
  public final Message message;
  public final Handler handler;

  public WeChatPayCallback(Message message, Handler handler) {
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
  public void onResponse(i.e_2 call, e0 resp) {
    try {
      g.a.a.e_2 bd = g.a.a.a.d(resp.w.n());
      if (bd.m("code") == 200) {
        // 7200 carries the pay bean, 7500 the server's msg, 505 a transport failure.
        message.what = 7200;
        WeChatPayBean bean = bd.p("data", WeChatPayBean.class);
        g.a.a.a.j(bean);
        message.obj = bean;
      } else {
        message.what = 7500;
        message.obj = bd.q("msg");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      int what = message.what;
      // Sent even when the reply cannot be read; what then keeps the caller's value.
      handler.sendMessage(message);
    }
  }
}
