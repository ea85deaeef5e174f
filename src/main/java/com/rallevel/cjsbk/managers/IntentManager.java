/*
 * Static helpers that build explicit intents for in-app screens and start them from the given
 * activity or context. One helper only builds a phone-call intent for the caller to start.
 */
package com.rallevel.cjsbk.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallevel.cjsbk.moduls.about.AboutActivity;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.user.IntelligentUpgradeActivity;
import com.rallevel.cjsbk.moduls.webview.ShowWebActivity;

public class IntentManager {

    /**
     * 跳转到WebViewActivity
     */
    public static void toShowWebViewActivity(Activity context, String url) {
        Intent intent = new Intent(context, ShowWebActivity.class);
        // The URL travels under the key extra_web_url, so the receiving activity has to read that
        // same key.
        intent.putExtra("extra_web_url", url);
        context.startActivity(intent);
    }
    /**
     * 智能升级
     */
    public static void toShowIntelligentUpgradeActivity(Activity context) {
        Intent intent = new Intent(context, IntelligentUpgradeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 关于页面
     */
    public static void showAboutPage(Activity context){
        Intent i = new Intent(context, AboutActivity.class);
        context.startActivity(i);
    }
    public static void showMainPage(Context context){
        Intent i = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished and it comes forward instead of a second copy being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);

    }
    //获取拨号意图
    public static Intent getCallItent(String mobile){
        // ACTION_CALL places the call directly rather than opening the dialer, and starting it
        // needs the CALL_PHONE permission. fromParts turns the number into a tel: URI.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.fromParts("tel", mobile, null));
       return intent;
    }
}
