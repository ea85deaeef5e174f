package net.alrozo.welibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

	/**
	 * The package's versionName, or "" if the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The channel code from the manifest's CHANNEL_NUM metadata, or null if it is missing.
	 */
	public static String getChannel(Context context) {
		return MetaDataUtil.getChannelInviteCode(context);
	}
}
