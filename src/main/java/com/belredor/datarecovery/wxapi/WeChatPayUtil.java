/*
 * Copies a WeChatPayBean into a PayReq and hands it to the WeChat SDK. The returned boolean says
 * only whether the request was sent, not whether the payment went through.
 */
package com.belredor.datarecovery.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayUtil {

    // 调起微信支付；未安装微信时返回 false
    public static boolean pay(Context context, WeChatPayBean bean) {
        // true asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, bean.getAppid(), true);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        // Registering with the same app id comes before sendReq.
        api.registerApp(bean.getAppid());
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        return api.sendReq(req);
    }
}
