package net.alrozo.welibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import net.alrozo.welibrary.base.BaseApplication;

/**
 * 加载图片工具类
 *
 */
public class UriUtils {
    
    /**
     * uri for res
     * @param resId
     * @return
     */
    public static Uri getResouceUri(int resId){
    	return Uri.parse("res://" + BaseApplication.getInstance().getPackageName() + "/" + resId);
    }
    /**
     * uri for res
     * @param resId
     * @return
     */
    public static Uri getResouceUri(String resId){
    	// The string is inserted as is, with no check that it is a resource id.
    	return Uri.parse("res://" + BaseApplication.getInstance().getPackageName() + "/" + resId);
    }

    /**
     * uri for file
     * @param file
     * @return
     */
    public static Uri getFileUri(File file){
        // Returns null for a null or missing file, so callers must check for null.
        if (file == null || !file.exists()){
            return null;
        }
        return Uri.parse("file://"+file.getAbsolutePath());
    }
    
    /**
     * uri for network
     * @param url
     * @return
     */
    public static Uri getNetworkUri(String url){
    	Uri uri = null;
    	// A null or empty url returns null.
    	if (!TextUtils.isEmpty(url)){
    		uri = Uri.parse(url);
    	}
        return uri;
    }
}
