// Stand-in for the share SDK's share request, acting as the platforms would: share() hands title,
// text and link to the chosen platform's app (com.tencent.mm for WeChat and Moments, com.sina.weibo
// for Weibo) as an ACTION_SEND text intent started for a result (request code from UMShareAPI);
// onError when that app is not installed. open() lets the user pick a platform of the display list
// in an AlertDialog (微信, 微信朋友圈, 新浪微博), then shares to it.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Collects a share request through chained setters that each return this, then share() or open()
 * sends it. Unlike the real SDK, which shares the given image, this stub stores the UMImage from
 * withMedia but never puts it in the intent, so only title, text and link reach the platform app.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String targetUrl;
    private String title;
    private String text;
    private UMImage media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    private static String packageOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm";
    }

    private static String nameOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return "新浪微博";
        }
    }

    public void share() {
        String pkg = packageOf(platform);
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            fail(nameOf(platform) + "未安装");
            return;
        }
        String body = TextUtils.isEmpty(targetUrl) ? text : (TextUtils.isEmpty(text) ? targetUrl : text + " " + targetUrl);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(pkg)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, body);
        int requestCode = UMShareAPI.requestCode(platform);
        UMShareAPI api = UMShareAPI.get(activity);
        api.remember(requestCode, platform, callback);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            api.forget(requestCode);
            fail(nameOf(platform) + "无法分享");
        }
    }

    private void fail(String message) {
        if (callback != null) {
            callback.onError(platform, new Throwable(message));
        }
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = nameOf(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        platform = displayList[which];
                        share();
                    }
                })
                .show();
    }
}
