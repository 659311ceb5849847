package app.network;

/**
 * App-wide state: the identity every request sends (filled at start), the member and ad flags
 * that ApiClient.syncMember sets, and the filter options the recovery screens load.
 */
public class AppConfig {
    public static String deviceId = "";
    public static String packageName = "";
    public static String channelName = "";
    public static int versionCode;
    public static String versionName = "";

    public static boolean isVip;
    public static boolean loginEnabled;

    // 广告开关，syncMember 按 cfg.ad 取反设置
    public static boolean adsOff;
    public static boolean adsBlocked;
    public static boolean adsHidden;
    public static boolean adsDisabled;

    // 筛选项：R.array.filter_ablums、filter_sizes、filter_dates
    public static String[] albumFilters;
    public static String[] sizeFilters;
    public static String[] dateFilters;
}
