package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belredor.datarecovery.bean.AppCfg;
import com.belredor.datarecovery.bean.Member;

import storage.PrefsUtils;

import i.a0;
import i.b0;
import i.d0;
import i.e0;
import i.x;
import i.y;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rest API client focus on OK HTTP request. Format the request and asynchronous handle the response
 **/
public class ApiClient {

  /**
   * the general request method which will send request to the server.
   *
   * @param handler handle request msg
   * @param url request url
   * @param method request method, POST when empty or unknown
   * @param params request body parameters, not sent for GET and HEAD
   * @param successCode message what when the server answers with code 200
   * @param failureCode message what when the server answers with another code
   */
  public static void sendRequest(
      Handler handler, String url, String method, Map params, int successCode, int failureCode) {
    //创建message，用来返回给ui线程
    final Message message = handler.obtainMessage();
    // 505 is the default result and stays if the reply cannot be read.
    message.what = 505;
    // params must be a mutable map; these keys overwrite any same-named entries the caller set.
    params.put("deviceId", AppConfig.deviceId);
    params.put("packageName", AppConfig.packageName);
    params.put("channelName", AppConfig.channelName);
    params.put("versionCode", AppConfig.versionCode);
    params.put("versionName", AppConfig.versionName);
    // method must be non-null; empty or unlisted names fall back to POST, others are uppercased,
    // e.g. "get" becomes "GET".
    if (method.length() == 0) {
      method = "POST";
    } else {
      String[] allMethod = {"POST", "GET", "PUT", "DELETE", "PATCH", "HEAD"};
      List<String> methodList = Arrays.asList(allMethod);
      if (!methodList.contains(method.toUpperCase())) {
        method = "POST";
      } else {
        method = method.toUpperCase();
      }
    }
    //创建OkHttpClient
    y.a builder = new y().a();
    builder.h_3 = false;
    y client = new y(builder);
    //Json的mimetype
    x.a mediaTypeCompanion = x.e;
    final x JSON = x.a.b("application/json");
    d0 bd = d0.c(g.a.a.a.j(params), JSON);
    b0.a requestBuilder = new b0.a()
        .f(url)
        .d(method, method.equals("GET") || method.equals("HEAD") ? null : bd)
        .a("User-Agent", "elseplussdk")
        .a("nonce", "")
        .a("timestamp", "-1")
        .a("token", "")
        .a("sign", "")
        .a("userId", "-1");
    b0 request = requestBuilder.b();
    String mediaType = JSON.a_4;
    g.a.a.a.j(params);

    // The result reaches the handler as a Message; nothing is returned here.
    i.e_2 call = client.b(request);
    ((a0) call).a(new JsonMessageCallback(message, handler, successCode, failureCode));
  }

  /**
   * Code 200 stores member and config, 202 clears the member and stores config, both sending 200;
   * other codes send 500 with msg, and a reply that cannot be read sends 505.
   */
  public static void syncMember(Context ctx, Handler handler) {
    Map params = new HashMap();
    params.put("deviceId", AppConfig.deviceId);
    params.put("packageName", AppConfig.packageName);
    params.put("channelName", AppConfig.channelName);
    params.put("versionCode", AppConfig.versionCode);
    params.put("versionName", AppConfig.versionName);
    g.a.a.a.j(params);
    //创建message，用来返回给ui线程
    final Message msg = handler.obtainMessage();
    msg.what = 505;

    y.a builder = new y().a();
    builder.h_3 = false;
    y client = new y(builder);
    String ua = "ua";
    //Json的mimetype
    x.a mediaTypeCompanion = x.e;
    final x JSON = x.a.b("application/json");
    d0 bd = d0.c(g.a.a.a.j(params), JSON);
    b0.a requestBuilder = new b0.a()
        .f("https://api.service.example/photorecovery/api/member/sync")
        .d("POST", bd)
        .a("User-Agent", ua)
        .a("Content-Type", "application/json");
    b0 request = requestBuilder.b();

    i.e_2 call = client.b(request);
    ((a0) call).a(new i.f_2() {
      @Override
      public void onFailure(i.e_2 call, IOException e) {
        e.printStackTrace();
        msg.what = 505;
        handler.sendMessage(msg);
      }

      @Override
      public void onResponse(i.e_2 call, e0 response) {
        try {
          g.a.a.e_2 bd = g.a.a.a.d(response.w.n());
          if (bd.m("code") == 200) {
            // Set before reading the payload; an exception further down sends 505 instead.
            msg.what = 200;
            // bd now holds the value of data, so the lookups below read inside it.
            bd = g.a.a.a.d(bd.q("data"));
            String expires = bd.q("durDate");
            Object boolVal = bd.v.get("vip");
            // a missing "vip" value unboxes null and ends in the catch below
            boolean isVip = boolVal == null ? (Boolean) null : g.a.a.k.d_2.e(boolVal);
            Member member = new Member();
            member.setExpires(expires);
            member.setVip(isVip);
            PrefsUtils.saveMember(ctx, member);
            // Read back from the saved member rather than taken from the local object.
            AppConfig.isVip = PrefsUtils.getMember(ctx).isVip();
            g.a.a.a.j(member);

            AppCfg cfg = bd.p("appCfg", AppCfg.class);
            PrefsUtils.saveAppCfg(ctx, cfg);
            g.a.a.a.j(cfg);
            g.a.a.a.j(cfg.getCfg());
            g.a.a.a.j(cfg.getUpd());

            // All four ad flags take the same value, the inverse of isAd.
            AppConfig.adsOff = !cfg.getCfg().isAd();
            AppConfig.adsBlocked = !cfg.getCfg().isAd();
            AppConfig.adsHidden = !cfg.getCfg().isAd();
            AppConfig.adsDisabled = !cfg.getCfg().isAd();
            AppConfig.loginEnabled = cfg.getCfg().isLogin();
          } else if (bd.m("code") == 202) {
            // 202 also reports success, but the stored member is cleared.
            msg.what = 200;
            AppCfg cfg = bd.p("data", AppCfg.class);
            g.a.a.a.j(cfg);
            g.a.a.a.j(cfg.getCfg());
            g.a.a.a.j(cfg.getUpd());

            PrefsUtils.clearMember(ctx);
            PrefsUtils.saveAppCfg(ctx, cfg);

            AppConfig.adsOff = !cfg.getCfg().isAd();
            AppConfig.adsBlocked = !cfg.getCfg().isAd();
            AppConfig.adsHidden = !cfg.getCfg().isAd();
            AppConfig.adsDisabled = !cfg.getCfg().isAd();
            AppConfig.loginEnabled = cfg.getCfg().isLogin();
          } else {
            msg.what = 500;
            msg.obj = bd.q("msg");
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          exception.getMessage();
          msg.what = 505;
        } finally {
          int what = msg.what;
          // Sent in every case, with whatever what was last set.
          handler.sendMessage(msg);
        }
      }
    });
  }
}
