// Stand-in for the share SDK's WeChat callback activity: hands the WeChat app's answer (int extra
// "resultCode", RESULT_OK when absent) to UMShareAPI for the pending WeChat or Moments share, then
// closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onPlatformCallback(getIntent(), SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        finish();
    }
}
