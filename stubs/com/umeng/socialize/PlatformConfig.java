// Stand-in for the share SDK's platform keys: records the app keys; the stand-in hands shares to
// the platforms' apps, which need none.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String sinaKey;
    private static String sinaSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setSinaWeibo(String key, String secret) {
        sinaKey = key;
        sinaSecret = secret;
    }
}
