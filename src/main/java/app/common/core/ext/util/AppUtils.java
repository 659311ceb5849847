/*
 * Static helpers that keep no state: one reads the synced config from preferences, the other
 * checks a phone number.
 */
package app.common.core.ext.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belredor.datarecovery.bean.AppCfg;

import storage.PrefsUtils;

public class AppUtils {

    // 读取同步时保存的配置，未同步时为 null
    public static AppCfg getAppCfg(Context ctx) {
        return JSON.parseObject(PrefsUtils.prefs(ctx).getString(PrefsUtils.KEY_APP_CFG, null), AppCfg.class);
    }

    // 中国大陆 11 位手机号
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so 13800138000 passes but 013800138000 or
        // 1380013800 fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
