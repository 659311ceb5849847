/*
 * Keeps the member and the app config as fastjson strings in one private SharedPreferences file,
 * each under its own key. Every write uses commit, so the value is on disk before the call
 * returns.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.belredor.datarecovery.bean.AppCfg;
import com.belredor.datarecovery.bean.Member;

/**
 * Keeps the member and the app config in SharedPreferences as JSON.
 */
public class PrefsUtils {
    public static final String NAME = "app_prefs";
    public static final String KEY_MEMBER = "member";
    public static final String KEY_APP_CFG = "app_cfg";

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveMember(Context ctx, Member member) {
        // commit is synchronous, so a getMember right after this call reads the new JSON.
        prefs(ctx).edit().putString(KEY_MEMBER, JSON.toJSONString(member)).commit();
    }

    // null when no member is stored
    public static Member getMember(Context ctx) {
        // When the key is absent, getString returns its null default, and that null is what gets
        // parsed.
        return JSON.parseObject(prefs(ctx).getString(KEY_MEMBER, null), Member.class);
    }

    public static void clearMember(Context ctx) {
        // Removes only the member key; the app config under its own key stays.
        prefs(ctx).edit().remove(KEY_MEMBER).commit();
    }

    public static void saveAppCfg(Context ctx, AppCfg cfg) {
        prefs(ctx).edit().putString(KEY_APP_CFG, JSON.toJSONString(cfg)).commit();
    }
}
