package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belredor.datarecovery.bean.AppCfg;
import com.belredor.datarecovery.bean.Member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import storage.PrefsUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
    builder.followRedirects(false);
    OkHttpClient client = builder.build();
    //Json的mimetype
    final MediaType jsonType = MediaType.get("application/json");
    RequestBody body = RequestBody.create(JSON.toJSONString(params), jsonType);
    Request.Builder requestBuilder = new Request.Builder()
        .url(url)
        .method(method, method.equals("GET") || method.equals("HEAD") ? null : body)
        .addHeader("User-Agent", "elseplussdk")
        .addHeader("nonce", "")
        .addHeader("timestamp", "-1")
        .addHeader("token", "")
        .addHeader("sign", "")
        .addHeader("userId", "-1");
    Request request = requestBuilder.build();

    // The result reaches the handler as a Message; nothing is returned here.
    Call call = client.newCall(request);
    call.enqueue(new JsonMessageCallback(message, handler, successCode, failureCode));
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
    //创建message，用来返回给ui线程
    final Message msg = handler.obtainMessage();
    msg.what = 505;

    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
    builder.followRedirects(false);
    OkHttpClient client = builder.build();
    String ua = "ua";
    //Json的mimetype
    final MediaType jsonType = MediaType.get("application/json");
    RequestBody body = RequestBody.create(JSON.toJSONString(params), jsonType);
    Request.Builder requestBuilder = new Request.Builder()
        .url("https://api.service.example/photorecovery/api/member/sync")
        .method("POST", body)
        .addHeader("User-Agent", ua)
        .addHeader("Content-Type", "application/json");
    Request request = requestBuilder.build();

    Call call = client.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        msg.what = 505;
        handler.sendMessage(msg);
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          JSONObject reply = JSON.parseObject(response.body().string());
          if (reply.getIntValue("code") == 200) {
            // Set before reading the payload; an exception further down sends 505 instead.
            msg.what = 200;
            // reply now holds the value of data, so the lookups below read inside it.
            reply = JSON.parseObject(reply.getString("data"));
            String expires = reply.getString("durDate");
            Object boolVal = reply.get("vip");
            // a missing "vip" value unboxes null and ends in the catch below
            boolean isVip = boolVal == null ? (Boolean) null : TypeUtils.castToBoolean(boolVal);
            Member member = new Member();
            member.setExpires(expires);
            member.setVip(isVip);
            PrefsUtils.saveMember(ctx, member);
            // Read back from the saved member rather than taken from the local object.
            AppConfig.isVip = PrefsUtils.getMember(ctx).isVip();

            AppCfg cfg = reply.getObject("appCfg", AppCfg.class);
            PrefsUtils.saveAppCfg(ctx, cfg);
            JSON.toJSONString(cfg.getCfg());
            JSON.toJSONString(cfg.getUpd());

            // All four ad flags take the same value, the inverse of isAd.
            AppConfig.adsOff = !cfg.getCfg().isAd();
            AppConfig.adsBlocked = !cfg.getCfg().isAd();
            AppConfig.adsHidden = !cfg.getCfg().isAd();
            AppConfig.adsDisabled = !cfg.getCfg().isAd();
            AppConfig.loginEnabled = cfg.getCfg().isLogin();
          } else if (reply.getIntValue("code") == 202) {
            // 202 also reports success, but the stored member is cleared.
            msg.what = 200;
            AppCfg cfg = reply.getObject("data", AppCfg.class);
            JSON.toJSONString(cfg.getCfg());
            JSON.toJSONString(cfg.getUpd());

            PrefsUtils.clearMember(ctx);
            PrefsUtils.saveAppCfg(ctx, cfg);

            AppConfig.adsOff = !cfg.getCfg().isAd();
            AppConfig.adsBlocked = !cfg.getCfg().isAd();
            AppConfig.adsHidden = !cfg.getCfg().isAd();
            AppConfig.adsDisabled = !cfg.getCfg().isAd();
            AppConfig.loginEnabled = cfg.getCfg().isLogin();
          } else {
            msg.what = 500;
            msg.obj = reply.getString("msg");
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          msg.what = 505;
        } finally {
          // Sent in every case, with whatever what was last set.
          handler.sendMessage(msg);
        }
      }
    });
  }
}
