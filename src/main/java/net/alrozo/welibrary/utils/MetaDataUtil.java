/*
 * Reads the CHANNEL_NUM entry from the app's manifest meta-data once and caches it in a static
 * field. Later calls return the cached string without asking the package manager again.
 */
package net.alrozo.welibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {
    private static final String METADATA_KEY = "CHANNEL_NUM";

    private static String channelInviteCode;

    public static String getChannelInviteCode(Context context) {
        if (channelInviteCode != null) {
            return channelInviteCode;
        }

        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle or the key is missing, this line throws inside the try. The
            // cache then stays null, so the next call tries again.
            channelInviteCode = appInfo.metaData.get(METADATA_KEY).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelInviteCode;
    }

}
