/*
 * Hosts a web page whose start address comes from the launching intent, with client query
 * parameters added to it. Links using the superssc share scheme are caught before the page loads
 * them, and their title and content open a share dialog. Activity results go to the share SDK so
 * that umShareListener can report the outcome. firstUrl is set when the start URL is requested and
 * read again in onDestroy to decide whether to ask the home screen to refresh.
 */
package com.rallevel.cjsbk.moduls.webview;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.base.WeWebActivity;
import com.rallevel.cjsbk.bean.EBHomeFlushBean;
import com.rallevel.cjsbk.managers.DialogManager;
import com.rallevel.cjsbk.utils.DeviceUtil;
import com.rallevel.cjsbk.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class ShowWebActivity extends WeWebActivity {
    /**
     * Raw intent value. It stays null if getStartUrl was never called, and onDestroy checks for
     * that.
     */
    private String firstUrl;
    @Override
    protected String getStartUrl() {
        firstUrl = getIntent().getStringExtra("extra_web_url");
        return handleUrl(firstUrl);
    }

    private String handleUrl(String firstUrl){
        String url = "";
        if(!TextUtils.isEmpty(firstUrl)) {
            if (firstUrl.contains("?")) {
                url = firstUrl + "&sourceMark=android&channelCode=security&channel=&appVersion=" + DeviceUtil.getClientVersion(this)
                        + "&cityCode=" + WeApplication.getInstance().getCityCode();
            } else {
                url = firstUrl + "?sourceMark=android&channelCode=security&channel=&appVersion=" + DeviceUtil.getClientVersion(this)
                        + "&cityCode=" + WeApplication.getInstance().getCityCode();
            }
        }
        return url;
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        // Share links are consumed here by returning true, so the superclass never handles them.
        if(url.contains("superssc://share")){
            try{
                // If decoding throws, the assignment is skipped and the title and content are read
                // from the still-encoded URL.
                url = URLDecoder.decode(new String(url.getBytes(),"UTF-8"),"UTF-8");
            } catch (Exception e){
                e.printStackTrace();
            }
            String content =  StringUtils.spiltId(url,"content");
            String title =  StringUtils.spiltId(url,"title");
            share(title,content);
            return true;
        } else {
            return super.shouldOverrideUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call the share SDK cannot finish a share that returns through an activity
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void share(String title,String content){
        Dialog shareDialog = DialogManager.creatShareDialog(ShowWebActivity.this,umShareListener,title,content);
        shareDialog.show();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("plat", "platform" + platform);
            showToast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败啦");
            if(t!=null){
                Log.e("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the refresh event only for start URLs containing one of these two markers, when
        // such a page closes.
        if(firstUrl != null && (firstUrl.contains("socialSecureAuth?from=asmain")||firstUrl.contains("fuzzyQuery"))){
            EventBus.getDefault().post(new EBHomeFlushBean());
        }
    }
}
