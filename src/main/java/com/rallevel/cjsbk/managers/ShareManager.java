/*
 * Static helpers that share a link through Umeng, with a title, a text and the bundled share
 * drawable as the image. share opens a picker offering WeChat, WeChat Moments and Sina. The
 * per-platform methods skip the picker and go through shareItem. The two WeChat methods first ask
 * isWXAppInstall, which shows a toast and returns false when WeChat is missing, so nothing is
 * shared. No state is kept between calls, and the caller's listener is handed to the share action.
 */
package com.rallevel.cjsbk.managers;

import android.app.Activity;
import android.content.Context;

import com.rallevel.cjsbk.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.alrozo.welibrary.utils.ToastUtil;

/**
 * <p> 分享管理类 </p>
 **/
public class ShareManager {
    /*分享入口页面*/
    public static void share(Activity context, String targetUrl, String title, String content, UMShareListener listener){
        // The image comes from a local drawable, so every share carries the same picture whatever
        // the link is.
        UMImage image = new UMImage(context, R.drawable.share);
        // open() shows the platform chooser limited to the three platforms in setDisplayList; the
        // user's choice decides the target.
        new ShareAction(context)
                .withTargetUrl(targetUrl)
                .withTitle(title)
                .withText(content)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(listener)
                .open();
    }

    /*微信单独分享*/
    public static void shareWeixin(Activity context, String targetUrl, String title, String content, UMShareListener listener){
        // When WeChat is absent, shareItem is never reached, so the listener gets no callback from
        // this method; the user sees only the toast from isWXAppInstall.
        if(isWXAppInstall(context)){
            shareItem(context, targetUrl, title, content, listener, SHARE_MEDIA.WEIXIN);
        }
    }

    /*微信朋友圈单独分享*/
    public static void shareWeixinPYQ(Activity context, String targetUrl, String title, String content, UMShareListener listener){
        if(isWXAppInstall(context)){
            shareItem(context, targetUrl, title, content, listener, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /*新浪单独分享*/
    public static void shareSina(Activity context, String targetUrl, String title, String content, UMShareListener listener){
        // Unlike the WeChat variants, Sina sharing is attempted with no installation check.
        shareItem(context, targetUrl, title, content, listener, SHARE_MEDIA.SINA);
    }

    /**
     * setPlatform fixes the target, so share() sends at once without showing a chooser; the public
     * WeChat methods add the install check on top of this.
     */
    public static void shareItem(Activity context, String targetUrl, String title, String content, UMShareListener listener, SHARE_MEDIA type) {
        UMImage image = new UMImage(context, R.drawable.share);
        new ShareAction(context)
                .setPlatform(type)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .withText(content)
                .withMedia(image)
                .setCallback(listener)
                .share();
    }

    public static boolean isWXAppInstall(Context context) {
        // Starts true and is cleared only when the WeChat API reports the app is not installed.
        boolean bOk = true;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The missing-app toast is shown here, so callers need not show their own message.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context,"请安装微信APP");
            bOk = false;
        }
        return bOk;
    }
}
